/*
 * Binds the stock card layout to typed fields, so callers can reach its text, image, button and
 * container views without looking each one up again. Both inflate overloads end in bind, and bind
 * can also be called directly on a view already inflated from the same layout. bind finds every
 * child by ID and wraps the four included holding rows in their own binding objects. It then
 * passes everything to the private constructor, so a constructed instance never holds a null view.
 * A layout that lacks any listed ID fails inside bind, and the error names the first missing ID.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemLifeToolsStockBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the incoming view to ConstraintLayout, so a layout
   * whose top element is another type fails with ClassCastException instead of producing a
   * binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lifeToolsStockDiff;

  /**
   * A Guideline only positions other views, but it is looked up like any other child, so removing
   * it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline lifeToolsStockGuidelineVertical;

  @NonNull
  public final ImageView lifeToolsStockLeftBg;

  @NonNull
  public final TextView lifeToolsStockPrice;

  @NonNull
  public final LinearLayout lifeToolsStockRightEmpty;

  @NonNull
  public final Button lifeToolsStockRightEmptyButton;

  @NonNull
  public final TextView lifeToolsStockRightEmptyTitle;

  @NonNull
  public final ImageView lifeToolsStockRightMask;

  /**
   * Each of the four holding rows is an included layout. Each is exposed as its own binding rather
   * than a raw View, so callers reach the row's children directly.
   */
  @NonNull
  public final ItemLifeToolsHoldingBinding lifeToolsStockRightStockItem1;

  @NonNull
  public final ItemLifeToolsHoldingBinding lifeToolsStockRightStockItem2;

  @NonNull
  public final ItemLifeToolsHoldingBinding lifeToolsStockRightStockItem3;

  @NonNull
  public final ItemLifeToolsHoldingBinding lifeToolsStockRightStockItem4;

  @NonNull
  public final ConstraintLayout lifeToolsStockRightStockList;

  @NonNull
  public final TextView lifeToolsStockRightStockListTitle;

  @NonNull
  public final TextView lifeToolsStockTitle;

  @NonNull
  public final ImageView lifeToolsStockTrend;

  @NonNull
  public final TextView lifeToolsStockUpdateTime;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ItemLifeToolsStockBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView lifeToolsStockDiff, @NonNull Guideline lifeToolsStockGuidelineVertical,
      @NonNull ImageView lifeToolsStockLeftBg, @NonNull TextView lifeToolsStockPrice,
      @NonNull LinearLayout lifeToolsStockRightEmpty,
      @NonNull Button lifeToolsStockRightEmptyButton,
      @NonNull TextView lifeToolsStockRightEmptyTitle, @NonNull ImageView lifeToolsStockRightMask,
      @NonNull ItemLifeToolsHoldingBinding lifeToolsStockRightStockItem1,
      @NonNull ItemLifeToolsHoldingBinding lifeToolsStockRightStockItem2,
      @NonNull ItemLifeToolsHoldingBinding lifeToolsStockRightStockItem3,
      @NonNull ItemLifeToolsHoldingBinding lifeToolsStockRightStockItem4,
      @NonNull ConstraintLayout lifeToolsStockRightStockList,
      @NonNull TextView lifeToolsStockRightStockListTitle, @NonNull TextView lifeToolsStockTitle,
      @NonNull ImageView lifeToolsStockTrend, @NonNull TextView lifeToolsStockUpdateTime) {
    this.rootView = rootView;
    this.lifeToolsStockDiff = lifeToolsStockDiff;
    this.lifeToolsStockGuidelineVertical = lifeToolsStockGuidelineVertical;
    this.lifeToolsStockLeftBg = lifeToolsStockLeftBg;
    this.lifeToolsStockPrice = lifeToolsStockPrice;
    this.lifeToolsStockRightEmpty = lifeToolsStockRightEmpty;
    this.lifeToolsStockRightEmptyButton = lifeToolsStockRightEmptyButton;
    this.lifeToolsStockRightEmptyTitle = lifeToolsStockRightEmptyTitle;
    this.lifeToolsStockRightMask = lifeToolsStockRightMask;
    this.lifeToolsStockRightStockItem1 = lifeToolsStockRightStockItem1;
    this.lifeToolsStockRightStockItem2 = lifeToolsStockRightStockItem2;
    this.lifeToolsStockRightStockItem3 = lifeToolsStockRightStockItem3;
    this.lifeToolsStockRightStockItem4 = lifeToolsStockRightStockItem4;
    this.lifeToolsStockRightStockList = lifeToolsStockRightStockList;
    this.lifeToolsStockRightStockListTitle = lifeToolsStockRightStockListTitle;
    this.lifeToolsStockTitle = lifeToolsStockTitle;
    this.lifeToolsStockTrend = lifeToolsStockTrend;
    this.lifeToolsStockUpdateTime = lifeToolsStockUpdateTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLifeToolsStockBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout_ attributes on the root element have no container to resolve against
    // until the caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLifeToolsStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false and attaches by hand below, so the parent only supplies layout
    // parameters. When attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_life_tools_stock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the newly inflated root, not on the parent, so the lookups search this layout
    // only.
    return bind(root);
  }

  @NonNull
  public static ItemLifeToolsStockBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the error path.
    // id is assigned before each lookup, so after the jump it still holds the ID that was not
    // found.
    missingId: {
      // Lookups run in this fixed order, so if several IDs are absent, only the first one in this
      // sequence is reported.
      id = R.id.life_tools_stock_diff;
      // Assigning the generic result to a typed local is an unchecked cast. An ID that exists but
      // belongs to a view of another type fails with ClassCastException rather than taking the
      // missing-ID path.
      TextView lifeToolsStockDiff = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsStockDiff == null) {
        break missingId;
      }

      id = R.id.life_tools_stock_guideline_vertical;
      Guideline lifeToolsStockGuidelineVertical = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsStockGuidelineVertical == null) {
        break missingId;
      }

      id = R.id.life_tools_stock_left_bg;
      ImageView lifeToolsStockLeftBg = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsStockLeftBg == null) {
        break missingId;
      }

      id = R.id.life_tools_stock_price;
      TextView lifeToolsStockPrice = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsStockPrice == null) {
        break missingId;
      }

      id = R.id.life_tools_stock_right_empty;
      LinearLayout lifeToolsStockRightEmpty = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsStockRightEmpty == null) {
        break missingId;
      }

      id = R.id.life_tools_stock_right_empty_button;
      Button lifeToolsStockRightEmptyButton = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsStockRightEmptyButton == null) {
        break missingId;
      }

      id = R.id.life_tools_stock_right_empty_title;
      TextView lifeToolsStockRightEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsStockRightEmptyTitle == null) {
        break missingId;
      }

      id = R.id.life_tools_stock_right_mask;
      ImageView lifeToolsStockRightMask = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsStockRightMask == null) {
        break missingId;
      }

      id = R.id.life_tools_stock_right_stock_item_1;
      // An included row is first fetched as a plain View, and its binding class is applied only
      // after the null check.
      View lifeToolsStockRightStockItem1 = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsStockRightStockItem1 == null) {
        break missingId;
      }
      // Any exception thrown by the row's own bind propagates out of this method at once, so the
      // IDs after this point are never checked.
      ItemLifeToolsHoldingBinding binding_lifeToolsStockRightStockItem1 = ItemLifeToolsHoldingBinding.bind(lifeToolsStockRightStockItem1);

      id = R.id.life_tools_stock_right_stock_item_2;
      View lifeToolsStockRightStockItem2 = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsStockRightStockItem2 == null) {
        break missingId;
      }
      ItemLifeToolsHoldingBinding binding_lifeToolsStockRightStockItem2 = ItemLifeToolsHoldingBinding.bind(lifeToolsStockRightStockItem2);

      id = R.id.life_tools_stock_right_stock_item_3;
      View lifeToolsStockRightStockItem3 = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsStockRightStockItem3 == null) {
        break missingId;
      }
      ItemLifeToolsHoldingBinding binding_lifeToolsStockRightStockItem3 = ItemLifeToolsHoldingBinding.bind(lifeToolsStockRightStockItem3);

      id = R.id.life_tools_stock_right_stock_item_4;
      View lifeToolsStockRightStockItem4 = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsStockRightStockItem4 == null) {
        break missingId;
      }
      ItemLifeToolsHoldingBinding binding_lifeToolsStockRightStockItem4 = ItemLifeToolsHoldingBinding.bind(lifeToolsStockRightStockItem4);

      id = R.id.life_tools_stock_right_stock_list;
      ConstraintLayout lifeToolsStockRightStockList = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsStockRightStockList == null) {
        break missingId;
      }

      id = R.id.life_tools_stock_right_stock_list_title;
      TextView lifeToolsStockRightStockListTitle = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsStockRightStockListTitle == null) {
        break missingId;
      }

      id = R.id.life_tools_stock_title;
      TextView lifeToolsStockTitle = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsStockTitle == null) {
        break missingId;
      }

      id = R.id.life_tools_stock_trend;
      ImageView lifeToolsStockTrend = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsStockTrend == null) {
        break missingId;
      }

      id = R.id.life_tools_stock_update_time;
      TextView lifeToolsStockUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsStockUpdateTime == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded. The rows are passed as bindings, not
      // views, to match the constructor's parameter types.
      return new ItemLifeToolsStockBinding((ConstraintLayout) rootView, lifeToolsStockDiff,
          lifeToolsStockGuidelineVertical, lifeToolsStockLeftBg, lifeToolsStockPrice,
          lifeToolsStockRightEmpty, lifeToolsStockRightEmptyButton, lifeToolsStockRightEmptyTitle,
          lifeToolsStockRightMask, binding_lifeToolsStockRightStockItem1,
          binding_lifeToolsStockRightStockItem2, binding_lifeToolsStockRightStockItem3,
          binding_lifeToolsStockRightStockItem4, lifeToolsStockRightStockList,
          lifeToolsStockRightStockListTitle, lifeToolsStockTitle, lifeToolsStockTrend,
          lifeToolsStockUpdateTime);
    }
    // getResourceName turns the numeric ID into a readable package:type/entry name for the
    // message. It throws Resources.NotFoundException if the ID cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown when the XML and this class disagree about which views exist, so a mismatch shows up
    // as soon as the card is inflated or bound.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

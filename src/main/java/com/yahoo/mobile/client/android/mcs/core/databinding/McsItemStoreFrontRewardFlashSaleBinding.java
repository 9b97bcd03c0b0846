/*
 * Binds the flash-sale store-front layout to typed references. These cover a CountDownClock, two
 * guidelines, detail and title texts, an inner background view, a recycler view, and the start
 * hint and start time texts. The inflate methods inflate the layout and pass its root to bind.
 * bind runs nine child lookups in a fixed order and builds the holder only if all succeed.
 * Otherwise it throws a NullPointerException with the first missing ID. The root ConstraintLayout
 * is also exposed as mcsPropositionView.
 */
package com.yahoo.mobile.client.android.mcs.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.yahoo.mobile.client.android.mcs.core.R;
import com.yahoo.mobile.client.android.mcs.ui.CountDownClock;

public final class McsItemStoreFrontRewardFlashSaleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up first, so a layout without the clock fails before any other child is checked.
   */
  @NonNull
  public final CountDownClock clock;

  @NonNull
  public final Guideline keyLineLeft;

  @NonNull
  public final Guideline keyLineRight;

  /**
   * Same object as rootView, not a separate child; bind passes the cast root here.
   */
  @NonNull
  public final ConstraintLayout mcsPropositionView;

  @NonNull
  public final MaterialTextView mcsRewardFlashSaleDetail;

  @NonNull
  public final View mcsRewardFlashSaleInnerBg;

  @NonNull
  public final RecyclerView mcsRewardFlashSaleRecyclerView;

  @NonNull
  public final TextView mcsRewardFlashSaleTitle;

  @NonNull
  public final TextView startSaleHint;

  @NonNull
  public final TextView startTime;

  @NonNull
  public static McsItemStoreFrontRewardFlashSaleBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root's layout_ attributes are not applied until it is
    // placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static McsItemStoreFrontRewardFlashSaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false during inflation, so the returned root is the layout's own view and not
    // the parent.
    View root = inflater.inflate(R.layout.mcs_item_store_front_reward_flash_sale, parent, false);
    // If attachToParent is true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Private: every instance passes through bind, so all eleven references are non-null.
   */
  private McsItemStoreFrontRewardFlashSaleBinding(@NonNull ConstraintLayout rootView,
      @NonNull CountDownClock clock, @NonNull Guideline keyLineLeft,
      @NonNull Guideline keyLineRight, @NonNull ConstraintLayout mcsPropositionView,
      @NonNull MaterialTextView mcsRewardFlashSaleDetail,
      @NonNull View mcsRewardFlashSaleInnerBg,
      @NonNull RecyclerView mcsRewardFlashSaleRecyclerView,
      @NonNull TextView mcsRewardFlashSaleTitle, @NonNull TextView startSaleHint,
      @NonNull TextView startTime) {
    this.rootView = rootView;
    this.clock = clock;
    this.keyLineLeft = keyLineLeft;
    this.keyLineRight = keyLineRight;
    this.mcsPropositionView = mcsPropositionView;
    this.mcsRewardFlashSaleDetail = mcsRewardFlashSaleDetail;
    this.mcsRewardFlashSaleInnerBg = mcsRewardFlashSaleInnerBg;
    this.mcsRewardFlashSaleRecyclerView = mcsRewardFlashSaleRecyclerView;
    this.mcsRewardFlashSaleTitle = mcsRewardFlashSaleTitle;
    this.startSaleHint = startSaleHint;
    this.startTime = startTime;
  }

  @NonNull
  public static McsItemStoreFrontRewardFlashSaleBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block so its ID can be reported.
    int id;
    // Each step first stores the ID in id, then looks it up, so the ID reported after a break is
    // always that of the failed lookup. Later lookups are skipped once one fails.
    missingId: {
      id = R.id.clock;
      CountDownClock clock = ViewBindings.findChildViewById(rootView, id);
      if (clock == null) {
        break missingId;
      }

      id = R.id.key_line_left;
      Guideline keyLineLeft = ViewBindings.findChildViewById(rootView, id);
      if (keyLineLeft == null) {
        break missingId;
      }

      id = R.id.key_line_right;
      Guideline keyLineRight = ViewBindings.findChildViewById(rootView, id);
      if (keyLineRight == null) {
        break missingId;
      }

      // Cast after the clock and guideline lookups. A wrong root type is reported only if those
      // three children are found.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.mcs_reward_flash_sale_detail;
      MaterialTextView mcsRewardFlashSaleDetail = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardFlashSaleDetail == null) {
        break missingId;
      }

      id = R.id.mcs_reward_flash_sale_inner_bg;
      View mcsRewardFlashSaleInnerBg = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardFlashSaleInnerBg == null) {
        break missingId;
      }

      id = R.id.mcs_reward_flash_sale_recycler_view;
      RecyclerView mcsRewardFlashSaleRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardFlashSaleRecyclerView == null) {
        break missingId;
      }

      id = R.id.mcs_reward_flash_sale_title;
      TextView mcsRewardFlashSaleTitle = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardFlashSaleTitle == null) {
        break missingId;
      }

      id = R.id.start_sale_hint;
      TextView startSaleHint = ViewBindings.findChildViewById(rootView, id);
      if (startSaleHint == null) {
        break missingId;
      }

      id = R.id.start_time;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      // The same root object is passed as both rootView and mcsPropositionView.
      return new McsItemStoreFrontRewardFlashSaleBinding((ConstraintLayout) rootView, clock,
          keyLineLeft, keyLineRight, root, mcsRewardFlashSaleDetail, mcsRewardFlashSaleInnerBg,
          mcsRewardFlashSaleRecyclerView, mcsRewardFlashSaleTitle, startSaleHint, startTime);
    }
    // For example, if only start_time is missing, the first eight lookups succeed, id ends as
    // R.id.start_time, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Turns the coupon editor screen layout into a holder of seven typed views under a
 * ConstraintLayout root. Both inflate overloads end in bind, so a tree from inflation and a tree
 * built elsewhere pass the same checks. bind looks up the button, empty view, close image, list,
 * swipe refresh layout, divider and create-coupon text in that order. It returns a holder only
 * when all seven are present; otherwise it throws a NullPointerException naming the first missing
 * ID.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.EmptyView;

public final class TdsFragmentBizConnectCouponEditorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton tdsBtnCouponEditor;

  @NonNull
  public final EmptyView tdsEmptyView;

  @NonNull
  public final ImageView tdsIvClose;

  @NonNull
  public final RecyclerView tdsRecyclerview;

  @NonNull
  public final SwipeRefreshLayout tdsSwipeRefresh;

  /**
   * Typed as plain View, so any widget with this ID satisfies the lookup.
   */
  @NonNull
  public final View tdsToolbarBottomDivider;

  @NonNull
  public final TextView tdsTvCreateCoupon;

  private TdsFragmentBizConnectCouponEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton tdsBtnCouponEditor, @NonNull EmptyView tdsEmptyView,
      @NonNull ImageView tdsIvClose, @NonNull RecyclerView tdsRecyclerview,
      @NonNull SwipeRefreshLayout tdsSwipeRefresh, @NonNull View tdsToolbarBottomDivider,
      @NonNull TextView tdsTvCreateCoupon) {
    this.rootView = rootView;
    this.tdsBtnCouponEditor = tdsBtnCouponEditor;
    this.tdsEmptyView = tdsEmptyView;
    this.tdsIvClose = tdsIvClose;
    this.tdsRecyclerview = tdsRecyclerview;
    this.tdsSwipeRefresh = tdsSwipeRefresh;
    this.tdsToolbarBottomDivider = tdsToolbarBottomDivider;
    this.tdsTvCreateCoupon = tdsTvCreateCoupon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentBizConnectCouponEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so no layout params come from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentBizConnectCouponEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when it is non-null, but attaching is deferred to addView so
    // that bind receives the inflated root itself rather than the parent.
    View root = inflater.inflate(R.layout.tds_fragment_biz_connect_coupon_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentBizConnectCouponEditorBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID for the error message.
    int id;
    // Each lookup overwrites id before testing, so at a break id is the ID that just failed; a
    // missing close image reports tds_iv_close even if later views are missing too.
    missingId: {
      id = R.id.tds_btn_coupon_editor;
      MaterialButton tdsBtnCouponEditor = ViewBindings.findChildViewById(rootView, id);
      if (tdsBtnCouponEditor == null) {
        break missingId;
      }

      id = R.id.tds_empty_view;
      EmptyView tdsEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (tdsEmptyView == null) {
        break missingId;
      }

      id = R.id.tds_iv_close;
      ImageView tdsIvClose = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvClose == null) {
        break missingId;
      }

      id = R.id.tds_recyclerview;
      RecyclerView tdsRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (tdsRecyclerview == null) {
        break missingId;
      }

      id = R.id.tds_swipe_refresh;
      SwipeRefreshLayout tdsSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tdsSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.tds_toolbar_bottom_divider;
      View tdsToolbarBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (tdsToolbarBottomDivider == null) {
        break missingId;
      }

      id = R.id.tds_tv_create_coupon;
      TextView tdsTvCreateCoupon = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvCreateCoupon == null) {
        break missingId;
      }

      // Runs only after all seven lookups; a root that is not a ConstraintLayout fails the cast
      // with ClassCastException instead of the NullPointerException below.
      return new TdsFragmentBizConnectCouponEditorBinding((ConstraintLayout) rootView,
          tdsBtnCouponEditor, tdsEmptyView, tdsIvClose, tdsRecyclerview, tdsSwipeRefresh,
          tdsToolbarBottomDivider, tdsTvCreateCoupon);
    }
    // getResourceName expands the ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

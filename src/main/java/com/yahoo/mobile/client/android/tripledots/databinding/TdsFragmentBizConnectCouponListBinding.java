/*
 * Turns the coupon list layout into a holder of four typed views under a ConstraintLayout root: an
 * empty view, a floating action button, a list and a swipe refresh layout. inflate creates the
 * tree and passes it to bind, which finds each child by ID in that order and builds the holder
 * only if none is missing. The first absent ID is named in a NullPointerException.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.EmptyView;

public final class TdsFragmentBizConnectCouponListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyView tdsEmptyView;

  @NonNull
  public final FloatingActionButton tdsFabBackToTop;

  @NonNull
  public final RecyclerView tdsRecyclerview;

  @NonNull
  public final SwipeRefreshLayout tdsSwipeRefresh;

  private TdsFragmentBizConnectCouponListBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyView tdsEmptyView, @NonNull FloatingActionButton tdsFabBackToTop,
      @NonNull RecyclerView tdsRecyclerview, @NonNull SwipeRefreshLayout tdsSwipeRefresh) {
    this.rootView = rootView;
    this.tdsEmptyView = tdsEmptyView;
    this.tdsFabBackToTop = tdsFabBackToTop;
    this.tdsRecyclerview = tdsRecyclerview;
    this.tdsSwipeRefresh = tdsSwipeRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view bind received; after the one-argument inflate, this is what a caller
    // must attach to a hierarchy.
    return rootView;
  }

  @NonNull
  public static TdsFragmentBizConnectCouponListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentBizConnectCouponListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the inflated root, not the parent, which
    // bind needs in order to find the children.
    View root = inflater.inflate(R.layout.tds_fragment_biz_connect_coupon_list, parent, false);
    // A true flag with a null parent fails in addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentBizConnectCouponListBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID for the error message.
    int id;
    // Check order decides the message: with the empty view and the list both missing,
    // tds_empty_view is reported because it is checked first.
    missingId: {
      id = R.id.tds_empty_view;
      EmptyView tdsEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (tdsEmptyView == null) {
        break missingId;
      }

      id = R.id.tds_fab_back_to_top;
      FloatingActionButton tdsFabBackToTop = ViewBindings.findChildViewById(rootView, id);
      if (tdsFabBackToTop == null) {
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

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new TdsFragmentBizConnectCouponListBinding((ConstraintLayout) rootView, tdsEmptyView,
          tdsFabBackToTop, tdsRecyclerview, tdsSwipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates or wraps the price-compare layout and exposes its required child views as final fields,
 * so callers need no id lookups of their own. Both inflate overloads end in bind. bind checks each
 * expected id under the root and calls the single private constructor only when all of the lookups
 * succeed. A binding never changes once built, and getRoot returns the CoordinatorLayout that a
 * fragment would hand back as its view.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.pricecomparison.view.PriceCompareFilterBar;
import com.yahoo.mobile.client.android.monocle.pricecomparison.view.PriceRangeFilterBar;
import com.yahoo.mobile.client.android.monocle.view.MNCFloatingPagination;
import com.yahoo.mobile.client.android.monocle.view.MNCLoadingView;

public final class YmncFragmentPriceCompareBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final PriceCompareFilterBar ymncFilterBarView;

  @NonNull
  public final MNCFloatingPagination ymncFloatingPagination;

  @NonNull
  public final PriceRangeFilterBar ymncPriceRangeFilterBarView;

  @NonNull
  public final FloatingActionButton ymncSrpBackTopTopButton;

  /**
   * This is the same object as rootView, because bind assigns the root itself rather than a
   * looked-up child, so this field and getRoot return one instance.
   */
  @NonNull
  public final CoordinatorLayout ymncSrpContainer;

  @NonNull
  public final ComposeView ymncSrpEmptyview;

  @NonNull
  public final RecyclerView ymncSrpList;

  /**
   * Typed only as View, so any view class the layout places under this id satisfies the lookup,
   * and callers get only View methods without a cast.
   */
  @NonNull
  public final View ymncSrpLoadingView;

  @NonNull
  public final MNCLoadingView ymncSrpOverlayLoadingView;

  @NonNull
  public final SwipeRefreshLayout ymncSrpSwiperefresh;

  /**
   * Private, so every instance comes from bind, which passes only views it has already found
   * non-null.
   */
  private YmncFragmentPriceCompareBinding(@NonNull CoordinatorLayout rootView,
      @NonNull PriceCompareFilterBar ymncFilterBarView,
      @NonNull MNCFloatingPagination ymncFloatingPagination,
      @NonNull PriceRangeFilterBar ymncPriceRangeFilterBarView,
      @NonNull FloatingActionButton ymncSrpBackTopTopButton,
      @NonNull CoordinatorLayout ymncSrpContainer, @NonNull ComposeView ymncSrpEmptyview,
      @NonNull RecyclerView ymncSrpList, @NonNull View ymncSrpLoadingView,
      @NonNull MNCLoadingView ymncSrpOverlayLoadingView,
      @NonNull SwipeRefreshLayout ymncSrpSwiperefresh) {
    this.rootView = rootView;
    this.ymncFilterBarView = ymncFilterBarView;
    this.ymncFloatingPagination = ymncFloatingPagination;
    this.ymncPriceRangeFilterBarView = ymncPriceRangeFilterBarView;
    this.ymncSrpBackTopTopButton = ymncSrpBackTopTopButton;
    this.ymncSrpContainer = ymncSrpContainer;
    this.ymncSrpEmptyview = ymncSrpEmptyview;
    this.ymncSrpList = ymncSrpList;
    this.ymncSrpLoadingView = ymncSrpLoadingView;
    this.ymncSrpOverlayLoadingView = ymncSrpOverlayLoadingView;
    this.ymncSrpSwiperefresh = ymncSrpSwiperefresh;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncFragmentPriceCompareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent-derived layout params are applied and the root stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncFragmentPriceCompareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attach. The parent is still given so the inflater can build matching
    // layout params. Attaching is done by addView below, so bind receives the inflated root itself
    // either way.
    View root = inflater.inflate(R.layout.ymnc_fragment_price_compare, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncFragmentPriceCompareBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup being tried, so after a break it still names the view that
    // failed.
    int id;
    // Each failed lookup breaks to the throw after this block, and the block is left normally only
    // through the return. For example, if the filter bar and pagination are found but
    // ymnc_price_range_filter_bar_view is not, id holds that third id when the break runs, and the
    // later lookups never run.
    missingId: {
      id = R.id.ymnc_filter_bar_view;
      PriceCompareFilterBar ymncFilterBarView = ViewBindings.findChildViewById(rootView, id);
      if (ymncFilterBarView == null) {
        break missingId;
      }

      id = R.id.ymnc_floating_pagination;
      MNCFloatingPagination ymncFloatingPagination = ViewBindings.findChildViewById(rootView, id);
      if (ymncFloatingPagination == null) {
        break missingId;
      }

      id = R.id.ymnc_price_range_filter_bar_view;
      PriceRangeFilterBar ymncPriceRangeFilterBarView = ViewBindings.findChildViewById(rootView, id);
      if (ymncPriceRangeFilterBarView == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_back_top_top_button;
      FloatingActionButton ymncSrpBackTopTopButton = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpBackTopTopButton == null) {
        break missingId;
      }

      // No lookup here: the root view itself serves as the container, and the cast throws
      // ClassCastException if the root is not a CoordinatorLayout.
      CoordinatorLayout ymncSrpContainer = (CoordinatorLayout) rootView;

      id = R.id.ymnc_srp_emptyview;
      ComposeView ymncSrpEmptyview = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpEmptyview == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_list;
      RecyclerView ymncSrpList = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpList == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_loading_view;
      View ymncSrpLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpLoadingView == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_overlay_loading_view;
      MNCLoadingView ymncSrpOverlayLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpOverlayLoadingView == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_swiperefresh;
      SwipeRefreshLayout ymncSrpSwiperefresh = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpSwiperefresh == null) {
        break missingId;
      }

      return new YmncFragmentPriceCompareBinding((CoordinatorLayout) rootView, ymncFilterBarView,
          ymncFloatingPagination, ymncPriceRangeFilterBarView, ymncSrpBackTopTopButton,
          ymncSrpContainer, ymncSrpEmptyview, ymncSrpList, ymncSrpLoadingView,
          ymncSrpOverlayLoadingView, ymncSrpSwiperefresh);
    }
    // getResourceName turns the numeric id into its full package:id/name form, so the message
    // names the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

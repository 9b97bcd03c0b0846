/*
 * Inflates or wraps the price-compare products layout and holds its swipe-refresh container,
 * empty-state ComposeView, list and loading view as final fields. Callers use either inflate
 * overload or call bind on an existing view, and every route ends in bind. bind requires each of
 * the four ids under the root and throws for the first one missing. The private constructor only
 * stores references, so each field of a returned binding is non-null.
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

import com.yahoo.mobile.client.android.monocle.R;

public final class YmncFragmentPriceCompareProductsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final SwipeRefreshLayout ymncPriceCompareChartSwiperefresh;

  @NonNull
  public final ComposeView ymncPriceCompareEmptyView;

  @NonNull
  public final RecyclerView ymncPriceCompareList;

  /**
   * Typed only as View, so the layout may use any view class here, and callers cannot use subclass
   * methods without casting.
   */
  @NonNull
  public final View ymncPriceCompareLoadingView;

  private YmncFragmentPriceCompareProductsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull SwipeRefreshLayout ymncPriceCompareChartSwiperefresh,
      @NonNull ComposeView ymncPriceCompareEmptyView, @NonNull RecyclerView ymncPriceCompareList,
      @NonNull View ymncPriceCompareLoadingView) {
    this.rootView = rootView;
    this.ymncPriceCompareChartSwiperefresh = ymncPriceCompareChartSwiperefresh;
    this.ymncPriceCompareEmptyView = ymncPriceCompareEmptyView;
    this.ymncPriceCompareList = ymncPriceCompareList;
    this.ymncPriceCompareLoadingView = ymncPriceCompareLoadingView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncFragmentPriceCompareProductsBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached hierarchy: with no parent, no parent-based layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncFragmentPriceCompareProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate from returning the parent instead of the new root. Attaching is
    // done by addView below, so bind always receives the inflated layout itself.
    View root = inflater.inflate(R.layout.ymnc_fragment_price_compare_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncFragmentPriceCompareProductsBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the exception after the labeled block can report it.
    int id;
    missingId: {
      // Lookups run in field order: swipe refresh, empty view, list, loading view. For example, a
      // layout lacking only the list passes the first two lookups and then breaks with id set to
      // ymnc_price_compare_list.
      id = R.id.ymnc_price_compare_chart_swiperefresh;
      SwipeRefreshLayout ymncPriceCompareChartSwiperefresh = ViewBindings.findChildViewById(rootView, id);
      if (ymncPriceCompareChartSwiperefresh == null) {
        break missingId;
      }

      id = R.id.ymnc_price_compare_empty_view;
      ComposeView ymncPriceCompareEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (ymncPriceCompareEmptyView == null) {
        break missingId;
      }

      id = R.id.ymnc_price_compare_list;
      RecyclerView ymncPriceCompareList = ViewBindings.findChildViewById(rootView, id);
      if (ymncPriceCompareList == null) {
        break missingId;
      }

      id = R.id.ymnc_price_compare_loading_view;
      View ymncPriceCompareLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (ymncPriceCompareLoadingView == null) {
        break missingId;
      }

      // The root is cast rather than searched, so a root that is not a CoordinatorLayout fails
      // with ClassCastException even when all four children exist.
      return new YmncFragmentPriceCompareProductsBinding((CoordinatorLayout) rootView,
          ymncPriceCompareChartSwiperefresh, ymncPriceCompareEmptyView, ymncPriceCompareList,
          ymncPriceCompareLoadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

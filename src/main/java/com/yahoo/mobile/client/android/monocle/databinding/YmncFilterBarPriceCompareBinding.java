/*
 * Binds the price-compare filter bar layout. inflate builds it from
 * R.layout.ymnc_filter_bar_price_compare and passes the root to bind, which looks up five children
 * by ID and keeps them, with the root cast to ConstraintLayout, in final fields. It uses the same
 * IDs for the display mode, divider, filters, left sort and price sort views as the plain filter
 * bar binding, but looks up no promo stub or right sort button, so a layout without those still
 * binds.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.FilterBarSortButton;

/**
 * View binding for the ymnc_filter_bar_price_compare layout.
 */
public final class YmncFilterBarPriceCompareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton ymncFilterBarDisplayMode;

  @NonNull
  public final View ymncFilterBarDivider;

  @NonNull
  public final MaterialButton ymncFilterBarFilters;

  @NonNull
  public final FilterBarSortButton ymncFilterBarLeftSort;

  @NonNull
  public final FilterBarSortButton ymncFilterBarPriceSort;

  @NonNull
  public static YmncFilterBarPriceCompareBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the inflated root detached for the
    // caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncFilterBarPriceCompareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at inflation, so the returned view is the layout's own root, which
    // bind needs. When attachToParent is true the root is added afterwards, and a null parent then
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.ymnc_filter_bar_price_compare, parent, false);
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

  private YmncFilterBarPriceCompareBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton ymncFilterBarDisplayMode, @NonNull View ymncFilterBarDivider,
      @NonNull MaterialButton ymncFilterBarFilters,
      @NonNull FilterBarSortButton ymncFilterBarLeftSort,
      @NonNull FilterBarSortButton ymncFilterBarPriceSort) {
    this.rootView = rootView;
    this.ymncFilterBarDisplayMode = ymncFilterBarDisplayMode;
    this.ymncFilterBarDivider = ymncFilterBarDivider;
    this.ymncFilterBarFilters = ymncFilterBarFilters;
    this.ymncFilterBarLeftSort = ymncFilterBarLeftSort;
    this.ymncFilterBarPriceSort = ymncFilterBarPriceSort;
  }

  @NonNull
  public static YmncFilterBarPriceCompareBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one ends in an exception naming its ID.
    int id;
    // id is set before every lookup, so a break leaves it on the failing ID. With the filters
    // button missing, for example, the message names ymnc_filter_bar_filters and the two sort
    // buttons are not searched.
    missingId: {
      id = R.id.ymnc_filter_bar_display_mode;
      MaterialButton ymncFilterBarDisplayMode = ViewBindings.findChildViewById(rootView, id);
      if (ymncFilterBarDisplayMode == null) {
        break missingId;
      }

      id = R.id.ymnc_filter_bar_divider;
      View ymncFilterBarDivider = ViewBindings.findChildViewById(rootView, id);
      if (ymncFilterBarDivider == null) {
        break missingId;
      }

      id = R.id.ymnc_filter_bar_filters;
      MaterialButton ymncFilterBarFilters = ViewBindings.findChildViewById(rootView, id);
      if (ymncFilterBarFilters == null) {
        break missingId;
      }

      id = R.id.ymnc_filter_bar_left_sort;
      FilterBarSortButton ymncFilterBarLeftSort = ViewBindings.findChildViewById(rootView, id);
      if (ymncFilterBarLeftSort == null) {
        break missingId;
      }

      id = R.id.ymnc_filter_bar_price_sort;
      FilterBarSortButton ymncFilterBarPriceSort = ViewBindings.findChildViewById(rootView, id);
      if (ymncFilterBarPriceSort == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new YmncFilterBarPriceCompareBinding((ConstraintLayout) rootView,
          ymncFilterBarDisplayMode, ymncFilterBarDivider, ymncFilterBarFilters,
          ymncFilterBarLeftSort, ymncFilterBarPriceSort);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

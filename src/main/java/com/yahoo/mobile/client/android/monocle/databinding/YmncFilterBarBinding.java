/*
 * Binds the filter bar layout to typed references. inflate builds the view tree from
 * R.layout.ymnc_filter_bar and hands its root to bind, which finds seven children by ID, casts the
 * root to ConstraintLayout and stores everything in final fields. Either inflate overload, or a
 * direct bind on an already inflated view, yields the same kind of object, and the binding holds
 * no state beyond these references. Callers read the public fields to reach the buttons, and
 * getRoot gives the view to place on screen.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.FilterBarSortButton;

/**
 * View binding for the ymnc_filter_bar layout.
 */
public final class YmncFilterBarBinding implements ViewBinding {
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

  /**
   * Refers to the stub as found at bind time. Once a ViewStub is inflated it leaves the hierarchy,
   * so this field does not point at the view the stub produces.
   */
  @NonNull
  public final ViewStub ymncFilterBarPromoButtonViewStub;

  @NonNull
  public final FilterBarSortButton ymncFilterBarRightSort;

  @NonNull
  public static YmncFilterBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncFilterBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching, so layout params are still generated
    // from parent but bind receives the new root rather than the parent. The addView below does
    // the attaching, and when attachToParent is true a null parent makes it throw a
    // NullPointerException.
    View root = inflater.inflate(R.layout.ymnc_filter_bar, parent, false);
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

  private YmncFilterBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton ymncFilterBarDisplayMode, @NonNull View ymncFilterBarDivider,
      @NonNull MaterialButton ymncFilterBarFilters,
      @NonNull FilterBarSortButton ymncFilterBarLeftSort,
      @NonNull FilterBarSortButton ymncFilterBarPriceSort,
      @NonNull ViewStub ymncFilterBarPromoButtonViewStub,
      @NonNull FilterBarSortButton ymncFilterBarRightSort) {
    this.rootView = rootView;
    this.ymncFilterBarDisplayMode = ymncFilterBarDisplayMode;
    this.ymncFilterBarDivider = ymncFilterBarDivider;
    this.ymncFilterBarFilters = ymncFilterBarFilters;
    this.ymncFilterBarLeftSort = ymncFilterBarLeftSort;
    this.ymncFilterBarPriceSort = ymncFilterBarPriceSort;
    this.ymncFilterBarPromoButtonViewStub = ymncFilterBarPromoButtonViewStub;
    this.ymncFilterBarRightSort = ymncFilterBarRightSort;
  }

  @NonNull
  public static YmncFilterBarBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one ends in an exception naming its ID.
    int id;
    // Each step assigns id before its lookup, so after a break the variable holds exactly the ID
    // that failed. If the divider is absent, the block exits with id equal to
    // R.id.ymnc_filter_bar_divider, and the later views are never searched.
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

      id = R.id.ymnc_filter_bar_promo_button_view_stub;
      ViewStub ymncFilterBarPromoButtonViewStub = ViewBindings.findChildViewById(rootView, id);
      if (ymncFilterBarPromoButtonViewStub == null) {
        break missingId;
      }

      id = R.id.ymnc_filter_bar_right_sort;
      FilterBarSortButton ymncFilterBarRightSort = ViewBindings.findChildViewById(rootView, id);
      if (ymncFilterBarRightSort == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout; any other root type raises
      // ClassCastException here, after all seven children were found.
      return new YmncFilterBarBinding((ConstraintLayout) rootView, ymncFilterBarDisplayMode,
          ymncFilterBarDivider, ymncFilterBarFilters, ymncFilterBarLeftSort,
          ymncFilterBarPriceSort, ymncFilterBarPromoButtonViewStub, ymncFilterBarRightSort);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message names
    // the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of a similar-product sort header: a container and two
 * FilterBarSortButton views. inflate inflates the header layout and hands its root to bind, or
 * callers pass an existing view to bind directly. bind finds each of the three children by id in a
 * fixed order, and the first one that is absent aborts the build with its resource name in the
 * message. The FrameLayout root is exposed only through getRoot.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.FilterBarSortButton;

public final class YmncItemSimilarProductSortHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found as a child by id, unlike layouts where the container is the root itself, so it is a
   * separate view from rootView.
   */
  @NonNull
  public final ConstraintLayout ymncSimilarProductSortContainer;

  @NonNull
  public final FilterBarSortButton ymncSimilarProductSortPriceLowToHigh;

  @NonNull
  public final FilterBarSortButton ymncSimilarProductSortViewAlsoView;

  /**
   * Private: bind calls this only once all three lookups have returned non-null views.
   */
  private YmncItemSimilarProductSortHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout ymncSimilarProductSortContainer,
      @NonNull FilterBarSortButton ymncSimilarProductSortPriceLowToHigh,
      @NonNull FilterBarSortButton ymncSimilarProductSortViewAlsoView) {
    this.rootView = rootView;
    this.ymncSimilarProductSortContainer = ymncSimilarProductSortContainer;
    this.ymncSimilarProductSortPriceLowToHigh = ymncSimilarProductSortPriceLowToHigh;
    this.ymncSimilarProductSortViewAlsoView = ymncSimilarProductSortViewAlsoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncItemSimilarProductSortHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemSimilarProductSortHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the header root, not the parent, comes back for bind; when
    // attachToParent is true the root is then added at the end of the parent's children.
    View root = inflater.inflate(R.layout.ymnc_item_similar_product_sort_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncItemSimilarProductSortHeaderBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookup order decides which id is reported. If the container and the view-also-view button
      // are both absent, only the container is named.
      id = R.id.ymnc_similar_product_sort_container;
      ConstraintLayout ymncSimilarProductSortContainer = ViewBindings.findChildViewById(rootView, id);
      if (ymncSimilarProductSortContainer == null) {
        break missingId;
      }

      id = R.id.ymnc_similar_product_sort_price_low_to_high;
      FilterBarSortButton ymncSimilarProductSortPriceLowToHigh = ViewBindings.findChildViewById(rootView, id);
      if (ymncSimilarProductSortPriceLowToHigh == null) {
        break missingId;
      }

      id = R.id.ymnc_similar_product_sort_view_also_view;
      FilterBarSortButton ymncSimilarProductSortViewAlsoView = ViewBindings.findChildViewById(rootView, id);
      if (ymncSimilarProductSortViewAlsoView == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other type throws ClassCastException here, after all
      // the children have been found.
      return new YmncItemSimilarProductSortHeaderBinding((FrameLayout) rootView,
          ymncSimilarProductSortContainer, ymncSimilarProductSortPriceLowToHigh,
          ymncSimilarProductSortViewAlsoView);
    }
    // id still holds the failed lookup's resource id, which getResourceName expands into
    // package:type/entry for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

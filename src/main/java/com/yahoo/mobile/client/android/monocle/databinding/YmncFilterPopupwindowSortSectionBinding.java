/*
 * Binds the sort-section popup layout, whose root FrameLayout also serves as the
 * ymncFiltersPopupWindow field and holds an MNCMaxHeightScrollView found by ID. inflate creates
 * the tree unattached and passes its root to bind, which fails with the container's resource name
 * when the scroll view is absent.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.MNCMaxHeightScrollView;

/**
 * View binding for the ymnc_filter_popupwindow_sort_section layout.
 */
public final class YmncFilterPopupwindowSortSectionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MNCMaxHeightScrollView ymncFiltersContainer;

  /**
   * Holds the same object as rootView, so getRoot and this field are interchangeable.
   */
  @NonNull
  public final FrameLayout ymncFiltersPopupWindow;

  @NonNull
  public static YmncFilterPopupwindowSortSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncFilterPopupwindowSortSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView after inflation so that bind gets the layout's root. A
    // true flag with a null parent throws there.
    View root = inflater.inflate(R.layout.ymnc_filter_popupwindow_sort_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  private YmncFilterPopupwindowSortSectionBinding(@NonNull FrameLayout rootView,
      @NonNull MNCMaxHeightScrollView ymncFiltersContainer,
      @NonNull FrameLayout ymncFiltersPopupWindow) {
    this.rootView = rootView;
    this.ymncFiltersContainer = ymncFiltersContainer;
    this.ymncFiltersPopupWindow = ymncFiltersPopupWindow;
  }

  @NonNull
  public static YmncFilterPopupwindowSortSectionBinding bind(@NonNull View rootView) {
    // Looks up the required child view; if it is missing, an exception names its ID.
    int id;
    missingId: {
      id = R.id.ymnc_filters_container;
      MNCMaxHeightScrollView ymncFiltersContainer = ViewBindings.findChildViewById(rootView, id);
      if (ymncFiltersContainer == null) {
        break missingId;
      }

      // No lookup is needed for the popup window: it is the root itself, cast to FrameLayout, and
      // a root of another type throws ClassCastException.
      FrameLayout ymncFiltersPopupWindow = (FrameLayout) rootView;

      return new YmncFilterPopupwindowSortSectionBinding((FrameLayout) rootView, ymncFiltersContainer, ymncFiltersPopupWindow);
    }
    // Only the container lookup can break out, so id here is always R.id.ymnc_filters_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

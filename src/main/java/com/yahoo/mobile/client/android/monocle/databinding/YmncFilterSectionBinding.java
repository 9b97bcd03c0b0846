/*
 * Binds the filter section layout, which is inflated into a required parent that becomes the
 * binding's root. bind finds six plain views by ID plus one badge view, which it wraps in its own
 * YmncViewNewFeatureBadgeBinding so callers reach the badge through that nested object. All
 * references are stored in final fields, and the binding keeps no other state.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.monocle.R;

/**
 * View binding for the ymnc_filter_section layout.
 */
public final class YmncFilterSectionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout ymncFilterGroup;

  @NonNull
  public final ImageView ymncFilterGroupExpand;

  @NonNull
  public final TextView ymncFilterGroupHints;

  /**
   * Holds a nested binding object built from the badge view, not the view itself.
   */
  @NonNull
  public final YmncViewNewFeatureBadgeBinding ymncFilterGroupNewFeature;

  @NonNull
  public final FrameLayout ymncFilterGroupOptions;

  @NonNull
  public final TextView ymncFilterGroupTitle;

  @NonNull
  public final RecyclerView ymncFilterUiFilterList;

  @NonNull
  public static YmncFilterSectionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent by name, because the annotation is not checked at run time and
    // inflation needs a container.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The inflated views join parent directly, so bind searches parent and getRoot later returns
    // the caller's own container.
    inflater.inflate(R.layout.ymnc_filter_section, parent);
    return bind(parent);
  }

  @NonNull
  public static YmncFilterSectionBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one ends in an exception naming its ID.
    int id;
    // Lookups follow the constructor's field order, and id is set before each one so a break
    // leaves the failing ID. For example, a missing expand icon stops the search at
    // R.id.ymnc_filter_group_expand before the hints, the badge and the rest are checked.
    missingId: {
      id = R.id.ymnc_filter_group;
      FrameLayout ymncFilterGroup = ViewBindings.findChildViewById(rootView, id);
      if (ymncFilterGroup == null) {
        break missingId;
      }

      id = R.id.ymnc_filter_group_expand;
      ImageView ymncFilterGroupExpand = ViewBindings.findChildViewById(rootView, id);
      if (ymncFilterGroupExpand == null) {
        break missingId;
      }

      id = R.id.ymnc_filter_group_hints;
      TextView ymncFilterGroupHints = ViewBindings.findChildViewById(rootView, id);
      if (ymncFilterGroupHints == null) {
        break missingId;
      }

      id = R.id.ymnc_filter_group_new_feature;
      View ymncFilterGroupNewFeature = ViewBindings.findChildViewById(rootView, id);
      if (ymncFilterGroupNewFeature == null) {
        break missingId;
      }
      // The badge view is handed to its own binding's bind. Any exception thrown there passes
      // straight out of this method, bypassing the missing-ID message below.
      YmncViewNewFeatureBadgeBinding binding_ymncFilterGroupNewFeature = YmncViewNewFeatureBadgeBinding.bind(ymncFilterGroupNewFeature);

      id = R.id.ymnc_filter_group_options;
      FrameLayout ymncFilterGroupOptions = ViewBindings.findChildViewById(rootView, id);
      if (ymncFilterGroupOptions == null) {
        break missingId;
      }

      id = R.id.ymnc_filter_group_title;
      TextView ymncFilterGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (ymncFilterGroupTitle == null) {
        break missingId;
      }

      id = R.id.ymnc_filter_ui_filter_list;
      RecyclerView ymncFilterUiFilterList = ViewBindings.findChildViewById(rootView, id);
      if (ymncFilterUiFilterList == null) {
        break missingId;
      }

      // Passes the nested binding, not the raw badge view, to match the field's type.
      return new YmncFilterSectionBinding(rootView, ymncFilterGroup, ymncFilterGroupExpand,
          ymncFilterGroupHints, binding_ymncFilterGroupNewFeature, ymncFilterGroupOptions,
          ymncFilterGroupTitle, ymncFilterUiFilterList);
    }
    // id still holds the ID of the lookup that returned null, and getResourceName turns it into a
    // readable package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  private YmncFilterSectionBinding(@NonNull View rootView, @NonNull FrameLayout ymncFilterGroup,
      @NonNull ImageView ymncFilterGroupExpand, @NonNull TextView ymncFilterGroupHints,
      @NonNull YmncViewNewFeatureBadgeBinding ymncFilterGroupNewFeature,
      @NonNull FrameLayout ymncFilterGroupOptions, @NonNull TextView ymncFilterGroupTitle,
      @NonNull RecyclerView ymncFilterUiFilterList) {
    this.rootView = rootView;
    this.ymncFilterGroup = ymncFilterGroup;
    this.ymncFilterGroupExpand = ymncFilterGroupExpand;
    this.ymncFilterGroupHints = ymncFilterGroupHints;
    this.ymncFilterGroupNewFeature = ymncFilterGroupNewFeature;
    this.ymncFilterGroupOptions = ymncFilterGroupOptions;
    this.ymncFilterGroupTitle = ymncFilterGroupTitle;
    this.ymncFilterUiFilterList = ymncFilterUiFilterList;
  }
}

/*
 * Wraps the compare-table row item layout used for tags, whose root is a FrameLayout. It exposes a
 * text view for the no-tags case, a FlexboxLayout from the Google flexbox library that holds the
 * tags, and a TriangleCheckView. Both inflate methods finish in bind. bind checks the three
 * children in order and throws a NullPointerException naming the first absent one.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.TriangleCheckView;

/**
 * Tags bindings for the single product table row item in the product compare screen table.
 */
public final class YmncItemProductCompareTableRowItemTagsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView ymncTableRowItemTagsEmpty;

  @NonNull
  public final FlexboxLayout ymncTableRowItemTagsFlexbox;

  @NonNull
  public final TriangleCheckView ymncTableRowItemTagsTriangleCheck;

  private YmncItemProductCompareTableRowItemTagsBinding(@NonNull FrameLayout rootView,
      @NonNull TextView ymncTableRowItemTagsEmpty,
      @NonNull FlexboxLayout ymncTableRowItemTagsFlexbox,
      @NonNull TriangleCheckView ymncTableRowItemTagsTriangleCheck) {
    this.rootView = rootView;
    this.ymncTableRowItemTagsEmpty = ymncTableRowItemTagsEmpty;
    this.ymncTableRowItemTagsFlexbox = ymncTableRowItemTagsFlexbox;
    this.ymncTableRowItemTagsTriangleCheck = ymncTableRowItemTagsTriangleCheck;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncItemProductCompareTableRowItemTagsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root carries no container-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemProductCompareTableRowItemTagsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so layout params are computed from it. Adding the view is done
    // separately below, and that step needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ymnc_item_product_compare_table_row_item_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncItemProductCompareTableRowItemTagsBinding bind(@NonNull View rootView) {
    int id;
    // Order of lookup is empty text, flexbox, then check view, and id is assigned before each
    // search. Example: a layout missing only the flexbox leaves id at
    // ymnc_table_row_item_tags_flexbox. The exception then names that ID, and the check view is
    // never searched.
    missingId: {
      id = R.id.ymnc_table_row_item_tags_empty;
      TextView ymncTableRowItemTagsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ymncTableRowItemTagsEmpty == null) {
        break missingId;
      }

      id = R.id.ymnc_table_row_item_tags_flexbox;
      FlexboxLayout ymncTableRowItemTagsFlexbox = ViewBindings.findChildViewById(rootView, id);
      if (ymncTableRowItemTagsFlexbox == null) {
        break missingId;
      }

      id = R.id.ymnc_table_row_item_tags_triangle_check;
      TriangleCheckView ymncTableRowItemTagsTriangleCheck = ViewBindings.findChildViewById(rootView, id);
      if (ymncTableRowItemTagsTriangleCheck == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails here with ClassCastException.
      return new YmncItemProductCompareTableRowItemTagsBinding((FrameLayout) rootView,
          ymncTableRowItemTagsEmpty, ymncTableRowItemTagsFlexbox,
          ymncTableRowItemTagsTriangleCheck);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

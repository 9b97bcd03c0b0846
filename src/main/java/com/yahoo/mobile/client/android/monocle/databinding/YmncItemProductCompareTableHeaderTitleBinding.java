/*
 * Holds typed references to the two views of the table header title layout, a check-box image and
 * its text label, under a ConstraintLayout root. inflate inflates the layout detached, adds it to
 * the parent only on request, and then calls bind. bind finds both children by id in order and
 * throws a NullPointerException naming the first id that is absent.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.monocle.R;

public final class YmncItemProductCompareTableHeaderTitleBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout only after both children have been found.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ymncTableHeaderTitleCheckBox;

  @NonNull
  public final TextView ymncTableHeaderTitleCheckBoxLabel;

  private YmncItemProductCompareTableHeaderTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ymncTableHeaderTitleCheckBox,
      @NonNull TextView ymncTableHeaderTitleCheckBoxLabel) {
    this.rootView = rootView;
    this.ymncTableHeaderTitleCheckBox = ymncTableHeaderTitleCheckBox;
    this.ymncTableHeaderTitleCheckBoxLabel = ymncTableHeaderTitleCheckBoxLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncItemProductCompareTableHeaderTitleBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since the root is added with addView after
   * inflating it detached.
   */
  @NonNull
  public static YmncItemProductCompareTableHeaderTitleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ymnc_item_product_compare_table_header_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncItemProductCompareTableHeaderTitleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this block with id still set to the id that was not found.
    missingId: {
      id = R.id.ymnc_table_header_title_check_box;
      ImageView ymncTableHeaderTitleCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (ymncTableHeaderTitleCheckBox == null) {
        break missingId;
      }

      id = R.id.ymnc_table_header_title_check_box_label;
      TextView ymncTableHeaderTitleCheckBoxLabel = ViewBindings.findChildViewById(rootView, id);
      if (ymncTableHeaderTitleCheckBoxLabel == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after both lookups
      // have succeeded.
      return new YmncItemProductCompareTableHeaderTitleBinding((ConstraintLayout) rootView,
          ymncTableHeaderTitleCheckBox, ymncTableHeaderTitleCheckBoxLabel);
    }
    // For example, if only the label is absent, the check box lookup passes, id is left at
    // ymnc_table_header_title_check_box_label, and the message names that resource in its
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the compare-table row title layout, whose root view is itself the title TextView. bind
 * therefore does no child lookup and stores the same view in both the root and the title fields.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.monocle.R;

/**
 * Binding for the single product table row title in the product compare screen table.
 */
public final class YmncItemProductCompareTableRowTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView ymncTableRowTitle;

  private YmncItemProductCompareTableRowTitleBinding(@NonNull TextView rootView,
      @NonNull TextView ymncTableRowTitle) {
    this.rootView = rootView;
    this.ymncTableRowTitle = ymncTableRowTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncItemProductCompareTableRowTitleBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so no container layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemProductCompareTableRowTitleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ymnc_item_product_compare_table_row_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncItemProductCompareTableRowTitleBinding bind(@NonNull View rootView) {
    // An explicit null check gives a NullPointerException with the message rootView before any
    // cast is attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root doubles as the title, so a root of any type other than TextView fails with
    // ClassCastException.
    TextView ymncTableRowTitle = (TextView) rootView;

    return new YmncItemProductCompareTableRowTitleBinding((TextView) rootView, ymncTableRowTitle);
  }
}

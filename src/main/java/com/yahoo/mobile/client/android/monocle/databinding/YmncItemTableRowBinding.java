/*
 * Gives typed access to the table-row item layout, whose root is itself a TableRowView. bind needs
 * no child lookups and fails only on a null or wrongly typed root.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.TableRowView;

public final class YmncItemTableRowBinding implements ViewBinding {
  @NonNull
  private final TableRowView rootView;

  /**
   * Refers to the same TableRowView as rootView.
   */
  @NonNull
  public final TableRowView ymncTableRowView;

  private YmncItemTableRowBinding(@NonNull TableRowView rootView,
      @NonNull TableRowView ymncTableRowView) {
    this.rootView = rootView;
    this.ymncTableRowView = ymncTableRowView;
  }

  @Override
  @NonNull
  public TableRowView getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncItemTableRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemTableRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only provides layout parameters. The view is attached explicitly below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ymnc_item_table_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncItemTableRowBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass the cast and yield a binding holding nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException.
    TableRowView ymncTableRowView = (TableRowView) rootView;

    return new YmncItemTableRowBinding((TableRowView) rootView, ymncTableRowView);
  }
}

/*
 * Wraps the compare-table row item layout, whose root is a FrameLayout, and exposes its text view
 * and TriangleCheckView as final fields. Both inflate methods end in bind, which finds each
 * required child below the root. If a child is absent, bind throws a NullPointerException that
 * names it.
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

import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.TriangleCheckView;

/**
 * Binding for the single product table row item in the product compare screen table.
 */
public final class YmncItemProductCompareTableRowItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView ymncTableRowItemText;

  @NonNull
  public final TriangleCheckView ymncTableRowItemTriangleCheck;

  private YmncItemProductCompareTableRowItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView ymncTableRowItemText,
      @NonNull TriangleCheckView ymncTableRowItemTriangleCheck) {
    this.rootView = rootView;
    this.ymncTableRowItemText = ymncTableRowItemText;
    this.ymncTableRowItemTriangleCheck = ymncTableRowItemTriangleCheck;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncItemProductCompareTableRowItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params are not resolved against any container
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemProductCompareTableRowItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are resolved against it, and attaching
    // is done on the next line instead. With attachToParent true the parent must be non-null, or
    // addView throws.
    View root = inflater.inflate(R.layout.ymnc_item_product_compare_table_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncItemProductCompareTableRowItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of the label while id still holds the ID just tried. The
    // message below therefore names the first missing child, checking the text view before the
    // check view.
    missingId: {
      id = R.id.ymnc_table_row_item_text;
      TextView ymncTableRowItemText = ViewBindings.findChildViewById(rootView, id);
      if (ymncTableRowItemText == null) {
        break missingId;
      }

      id = R.id.ymnc_table_row_item_triangle_check;
      TriangleCheckView ymncTableRowItemTriangleCheck = ViewBindings.findChildViewById(rootView, id);
      if (ymncTableRowItemTriangleCheck == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails here with a ClassCastException rather than the
      // missing-view error.
      return new YmncItemProductCompareTableRowItemBinding((FrameLayout) rootView, ymncTableRowItemText,
          ymncTableRowItemTriangleCheck);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

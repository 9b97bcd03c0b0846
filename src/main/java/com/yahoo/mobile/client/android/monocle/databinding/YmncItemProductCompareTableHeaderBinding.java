/*
 * Wraps a layout whose root is itself the product-compare table header view, so binding needs no
 * child lookup. The public field and the root are the same object, and a root of another type
 * fails with ClassCastException.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.MNCProductCompareTableHeaderView;

public final class YmncItemProductCompareTableHeaderBinding implements ViewBinding {
  @NonNull
  private final MNCProductCompareTableHeaderView rootView;

  @NonNull
  public final MNCProductCompareTableHeaderView ymncTableHeaderView;

  private YmncItemProductCompareTableHeaderBinding(
      @NonNull MNCProductCompareTableHeaderView rootView,
      @NonNull MNCProductCompareTableHeaderView ymncTableHeaderView) {
    this.rootView = rootView;
    this.ymncTableHeaderView = ymncTableHeaderView;
  }

  @Override
  @NonNull
  public MNCProductCompareTableHeaderView getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncItemProductCompareTableHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemProductCompareTableHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params here; attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.ymnc_item_product_compare_table_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncItemProductCompareTableHeaderBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass both casts and yield a binding whose fields are
    // null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The header view is the root itself, so it is cast rather than looked up among the children.
    MNCProductCompareTableHeaderView ymncTableHeaderView = (MNCProductCompareTableHeaderView) rootView;

    return new YmncItemProductCompareTableHeaderBinding((MNCProductCompareTableHeaderView) rootView,
        ymncTableHeaderView);
  }
}

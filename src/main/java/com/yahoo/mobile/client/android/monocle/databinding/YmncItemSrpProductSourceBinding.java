/*
 * Wraps a layout that is just one TextView and exposes it as both the root and
 * ymncSrpItemProductSource. The inflate overloads create the view and optionally add it to a
 * parent before calling bind. bind rejects null and casts, since there are no children to look up.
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

public final class YmncItemSrpProductSourceBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same object as rootView, so text set through this field shows on the root view.
   */
  @NonNull
  public final TextView ymncSrpItemProductSource;

  @NonNull
  public static YmncItemSrpProductSourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemSrpProductSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses the parent only for layout params here. The addView below requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ymnc_item_srp_product_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  private YmncItemSrpProductSourceBinding(@NonNull TextView rootView,
      @NonNull TextView ymncSrpItemProductSource) {
    this.rootView = rootView;
    this.ymncSrpItemProductSource = ymncSrpItemProductSource;
  }

  @NonNull
  public static YmncItemSrpProductSourceBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException at this cast, before any holder
    // exists.
    TextView ymncSrpItemProductSource = (TextView) rootView;

    return new YmncItemSrpProductSourceBinding((TextView) rootView, ymncSrpItemProductSource);
  }
}

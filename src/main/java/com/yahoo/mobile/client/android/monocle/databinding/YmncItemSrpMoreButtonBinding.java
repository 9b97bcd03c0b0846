/*
 * Wraps a layout whose single view is an MNCMoreButton and exposes it as both getRoot and
 * ymncSrpItemMoreButton. Inflation goes through the two inflate overloads into bind, and bind can
 * also wrap a view inflated elsewhere. bind checks only for null and casts the root.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.MNCMoreButton;

public final class YmncItemSrpMoreButtonBinding implements ViewBinding {
  @NonNull
  private final MNCMoreButton rootView;

  /**
   * Refers to the same button as rootView, because the layout has no separate child.
   */
  @NonNull
  public final MNCMoreButton ymncSrpItemMoreButton;

  @NonNull
  public static YmncItemSrpMoreButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemSrpMoreButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Without attaching, the inflater still takes the parent's layout params for the root. Adding
    // to the parent is left to the check below, which fails on a null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.ymnc_item_srp_more_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public MNCMoreButton getRoot() {
    return rootView;
  }

  private YmncItemSrpMoreButtonBinding(@NonNull MNCMoreButton rootView,
      @NonNull MNCMoreButton ymncSrpItemMoreButton) {
    this.rootView = rootView;
    this.ymncSrpItemMoreButton = ymncSrpItemMoreButton;
  }

  @NonNull
  public static YmncItemSrpMoreButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A view that is not an MNCMoreButton fails this cast with ClassCastException.
    MNCMoreButton ymncSrpItemMoreButton = (MNCMoreButton) rootView;

    return new YmncItemSrpMoreButtonBinding((MNCMoreButton) rootView, ymncSrpItemMoreButton);
  }
}

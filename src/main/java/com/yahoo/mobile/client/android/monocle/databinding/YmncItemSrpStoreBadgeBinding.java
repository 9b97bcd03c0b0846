/*
 * Wraps the ymnc_item_srp_store_badge layout, whose whole content is one ImageView root with no
 * child fields. Both inflate overloads build the view and pass it to bind, which only checks and
 * casts the root.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.monocle.R;

public final class YmncItemSrpStoreBadgeBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public static YmncItemSrpStoreBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemSrpStoreBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout parameters only; the manual attach below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ymnc_item_srp_store_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  private YmncItemSrpStoreBadgeBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static YmncItemSrpStoreBadgeBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast below and leave getRoot returning null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ImageView throws ClassCastException here.
    return new YmncItemSrpStoreBadgeBinding((ImageView) rootView);
  }
}

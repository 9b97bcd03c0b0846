/*
 * Wraps the ymnc_item_srp_store_rating layout, whose whole content is one TextView root with no
 * child fields. Both inflate overloads build the view and pass it to bind, which only checks and
 * casts the root.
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

public final class YmncItemSrpStoreRatingBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public static YmncItemSrpStoreRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemSrpStoreRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout parameters only; the manual attach below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ymnc_item_srp_store_rating, parent, false);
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

  private YmncItemSrpStoreRatingBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static YmncItemSrpStoreRatingBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast below and leave getRoot returning null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    return new YmncItemSrpStoreRatingBinding((TextView) rootView);
  }
}

/*
 * Wraps the ymnc_item_srp_time_left layout, whose whole content is one MNCProductTimeLeftView used
 * as the root. Both inflate overloads build the view and pass it to bind, which only checks and
 * casts the root.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.MNCProductTimeLeftView;

public final class YmncItemSrpTimeLeftBinding implements ViewBinding {
  @NonNull
  private final MNCProductTimeLeftView rootView;

  @NonNull
  public static YmncItemSrpTimeLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemSrpTimeLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout parameters only; the manual attach below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ymnc_item_srp_time_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public MNCProductTimeLeftView getRoot() {
    return rootView;
  }

  private YmncItemSrpTimeLeftBinding(@NonNull MNCProductTimeLeftView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static YmncItemSrpTimeLeftBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast below and leave getRoot returning null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an MNCProductTimeLeftView throws ClassCastException here.
    return new YmncItemSrpTimeLeftBinding((MNCProductTimeLeftView) rootView);
  }
}

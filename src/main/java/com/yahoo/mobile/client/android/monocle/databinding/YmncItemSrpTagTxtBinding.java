/*
 * Wraps the ymnc_item_srp_tag_txt layout, whose whole content is one Tag view used as the root.
 * Both inflate overloads build the view and pass it to bind, which only checks and casts the root.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.libs.mango.Tag;
import com.yahoo.mobile.client.android.monocle.R;

public final class YmncItemSrpTagTxtBinding implements ViewBinding {
  @NonNull
  private final Tag rootView;

  @NonNull
  public static YmncItemSrpTagTxtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemSrpTagTxtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout parameters only; the manual attach below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ymnc_item_srp_tag_txt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public Tag getRoot() {
    return rootView;
  }

  private YmncItemSrpTagTxtBinding(@NonNull Tag rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static YmncItemSrpTagTxtBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast below and leave getRoot returning null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException here.
    return new YmncItemSrpTagTxtBinding((Tag) rootView);
  }
}

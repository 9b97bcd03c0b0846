/*
 * Wraps a layout whose root is a single ImageView and offers it only through getRoot, with no
 * named child field. The inflate overloads inflate it and pass it on to bind, which checks for
 * null and casts.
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

public final class YmncItemSrpPlaybuttonBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public static YmncItemSrpPlaybuttonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemSrpPlaybuttonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.ymnc_item_srp_playbutton, parent, false);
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

  private YmncItemSrpPlaybuttonBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static YmncItemSrpPlaybuttonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than ImageView throws ClassCastException here.
    return new YmncItemSrpPlaybuttonBinding((ImageView) rootView);
  }
}

/*
 * Wraps a layout whose root is itself a single ImageView, so the binding's root and its
 * ymncEventDdRestrictedMask field are the same view. Both inflate overloads inflate the layout
 * without attaching, optionally add it to a parent, then call bind, which only casts the root.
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

public final class YmncViewRestrictedMaskBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView ymncEventDdRestrictedMask;

  private YmncViewRestrictedMaskBinding(@NonNull ImageView rootView,
      @NonNull ImageView ymncEventDdRestrictedMask) {
    this.rootView = rootView;
    this.ymncEventDdRestrictedMask = ymncEventDdRestrictedMask;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncViewRestrictedMaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncViewRestrictedMaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params without adding the view;
    // attaching is done by the addView below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.ymnc_view_restricted_mask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncViewRestrictedMaskBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ImageView ymncEventDdRestrictedMask = (ImageView) rootView;

    return new YmncViewRestrictedMaskBinding((ImageView) rootView, ymncEventDdRestrictedMask);
  }
}

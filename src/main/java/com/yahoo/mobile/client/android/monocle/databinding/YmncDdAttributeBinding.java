/*
 * Wraps the ymnc_dd_attribute layout, whose root is itself an AttributeDdView, so the binding
 * exposes that one view as both getRoot and the public field. inflate inflates the layout
 * detached, optionally attaches it, and delegates to bind, which looks up no children and only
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
import com.yahoo.mobile.client.android.monocle.view.AttributeDdView;

public final class YmncDdAttributeBinding implements ViewBinding {
  @NonNull
  private final AttributeDdView rootView;

  @NonNull
  public final AttributeDdView ymncAttributeDd;

  private YmncDdAttributeBinding(@NonNull AttributeDdView rootView,
      @NonNull AttributeDdView ymncAttributeDd) {
    this.rootView = rootView;
    this.ymncAttributeDd = ymncAttributeDd;
  }

  @Override
  @NonNull
  public AttributeDdView getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncDdAttributeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncDdAttributeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the AttributeDdView root itself.
    View root = inflater.inflate(R.layout.ymnc_dd_attribute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncDdAttributeBinding bind(@NonNull View rootView) {
    // Rejects a null root before the cast, since casting null would succeed and leave both fields
    // null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Holds the same object as the root. Any other root type throws ClassCastException here.
    AttributeDdView ymncAttributeDd = (AttributeDdView) rootView;

    return new YmncDdAttributeBinding((AttributeDdView) rootView, ymncAttributeDd);
  }
}

/*
 * Wraps the ymnc_attribute_selector_bar layout, whose root is itself an AttributeSelector, so the
 * binding exposes that one view under two names. inflate inflates the layout detached, optionally
 * attaches it, and delegates to bind, which looks up no children and only casts the root.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.AttributeSelector;

public final class YmncAttributeSelectorBarBinding implements ViewBinding {
  @NonNull
  private final AttributeSelector rootView;

  @NonNull
  public final AttributeSelector ymncAttributeSelector;

  private YmncAttributeSelectorBarBinding(@NonNull AttributeSelector rootView,
      @NonNull AttributeSelector ymncAttributeSelector) {
    this.rootView = rootView;
    this.ymncAttributeSelector = ymncAttributeSelector;
  }

  @Override
  @NonNull
  public AttributeSelector getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncAttributeSelectorBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncAttributeSelectorBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's root; the root is added to parent
    // separately below, only when requested.
    View root = inflater.inflate(R.layout.ymnc_attribute_selector_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncAttributeSelectorBarBinding bind(@NonNull View rootView) {
    // Rejects a null root up front, because casting null would succeed and produce a binding with
    // null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Holds the same object as the root. A root of any other type fails here with
    // ClassCastException.
    AttributeSelector ymncAttributeSelector = (AttributeSelector) rootView;

    return new YmncAttributeSelectorBarBinding((AttributeSelector) rootView,
        ymncAttributeSelector);
  }
}

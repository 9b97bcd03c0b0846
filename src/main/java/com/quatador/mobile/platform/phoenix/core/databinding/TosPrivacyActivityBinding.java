/*
 * Binds the tos_privacy_activity layout, which exposes only its FrameLayout root and no child
 * views. Both inflate overloads end in bind, which does no id lookups.
 */
package com.quatador.mobile.platform.phoenix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quatador.mobile.platform.phoenix.core.R;

public final class TosPrivacyActivityBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public TosPrivacyActivityBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TosPrivacyActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TosPrivacyActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tos_privacy_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TosPrivacyActivityBinding bind(@NonNull View rootView) {
    // With no child lookups, a null root is the only failure this method reports itself; a root of
    // another type fails at the FrameLayout cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TosPrivacyActivityBinding((FrameLayout) rootView);
  }
}

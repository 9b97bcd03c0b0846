/*
 * Binds the registration activity layout, which has no child views with IDs, so the binding holds
 * only its FrameLayout root. inflate creates the view detached, optionally adds it to the parent,
 * then calls bind, which rejects null and casts the view.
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

public final class ProgRegActivityBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public ProgRegActivityBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgRegActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgRegActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.prog_reg_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgRegActivityBinding bind(@NonNull View rootView) {
    // With no required children, the only check is on the root; a root that is not a FrameLayout
    // fails at the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ProgRegActivityBinding((FrameLayout) rootView);
  }
}

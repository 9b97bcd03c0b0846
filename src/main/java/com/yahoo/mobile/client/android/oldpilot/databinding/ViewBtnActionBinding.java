/*
 * Wraps a button layout whose root is a single TextView, using the same inflate-then-bind path as
 * the other bindings but with no child lookups.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ViewBtnActionBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ViewBtnActionBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBtnActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBtnActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_btn_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBtnActionBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so this check gives a named failure; the
    // cast that follows then requires the root to be a TextView, as when a parent binding passes
    // an include's root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewBtnActionBinding((TextView) rootView);
  }
}

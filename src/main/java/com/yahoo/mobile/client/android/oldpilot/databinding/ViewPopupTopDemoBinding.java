/*
 * Wraps the view_popup_top_demo layout, whose root is a FrameLayout; no children are exposed as
 * fields, so the binding holds only that root. Both inflate overloads end in bind, which
 * null-checks and casts the root.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ViewPopupTopDemoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ViewPopupTopDemoBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPopupTopDemoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPopupTopDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the FrameLayout root rather than the parent. If attachToParent
    // is true and the parent is null, the addView call throws.
    View root = inflater.inflate(R.layout.view_popup_top_demo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPopupTopDemoBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a FrameLayout.
    return new ViewPopupTopDemoBinding((FrameLayout) rootView);
  }
}

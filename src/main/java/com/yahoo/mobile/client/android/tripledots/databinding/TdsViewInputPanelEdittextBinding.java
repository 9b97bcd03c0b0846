/*
 * Wraps a FrameLayout root that has no child views bound by id. inflate either builds the layout
 * detached or adds it to a parent, then passes the root to bind, which only checks for null and
 * casts.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_view_input_panel_edittext layout.
 */
public final class TdsViewInputPanelEdittextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private TdsViewInputPanelEdittextBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsViewInputPanelEdittextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsViewInputPanelEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tds_view_input_panel_edittext, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsViewInputPanelEdittextBinding bind(@NonNull View rootView) {
    // No children are looked up, so this null check is bind's only validation besides the
    // FrameLayout cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TdsViewInputPanelEdittextBinding((FrameLayout) rootView);
  }
}

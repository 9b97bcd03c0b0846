/*
 * Wraps the loading view layout, whose top-level element is a LinearLayout, so callers get it
 * typed from getRoot. Both inflate overloads inflate the layout and pass the result to bind. bind
 * only checks for null and casts; it looks up no child views.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.abu.monocle_helper.R;

public final class MonocleHelperMncLoadingViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private MonocleHelperMncLoadingViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MonocleHelperMncLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MonocleHelperMncLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from the
    // parent without adding the view. The view is then attached below only when asked.
    View root = inflater.inflate(R.layout.monocle_helper_mnc_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MonocleHelperMncLoadingViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    return new MonocleHelperMncLoadingViewBinding((LinearLayout) rootView);
  }
}

/*
 * Binds a layout whose root view is itself a ProgressBar. Both inflate overloads end in bind,
 * which checks for null and casts the root, so rootView and progressLoadingSpin always hold the
 * same object.
 */
package com.yahoo.mobile.client.android.abu.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.abu.common.R;

public final class CommonViewItemLoadingBinding implements ViewBinding {
  @NonNull
  private final ProgressBar rootView;

  @NonNull
  public final ProgressBar progressLoadingSpin;

  @NonNull
  public static CommonViewItemLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonViewItemLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can still build layout params
    // from it. The view is then added by hand, so parent must not be null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.common_view_item_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return rootView;
  }

  private CommonViewItemLoadingBinding(@NonNull ProgressBar rootView,
      @NonNull ProgressBar progressLoadingSpin) {
    this.rootView = rootView;
    this.progressLoadingSpin = progressLoadingSpin;
  }

  @NonNull
  public static CommonViewItemLoadingBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a ProgressBar.
    ProgressBar progressLoadingSpin = (ProgressBar) rootView;

    return new CommonViewItemLoadingBinding((ProgressBar) rootView, progressLoadingSpin);
  }
}

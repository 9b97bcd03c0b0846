/*
 * Binds the loading indicator layout, a ConstraintLayout root with no looked-up children; the
 * holder only keeps that root for getRoot.
 */
package com.yahoo.mobile.client.android.mcs.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.mcs.core.R;

public final class McsLoadingIndicatorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public static McsLoadingIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static McsLoadingIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params while attach stays false. Attaching is done by
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.mcs_loading_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private McsLoadingIndicatorBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static McsLoadingIndicatorBinding bind(@NonNull View rootView) {
    // Needed because a null would pass the cast below unchanged and end up as the non-null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new McsLoadingIndicatorBinding((ConstraintLayout) rootView);
  }
}

/*
 * Wraps the filter radio button layout, whose root is itself a MaterialRadioButton. bind performs
 * no child lookup and stores that one view as both the root and the button field, so both refer to
 * the same object.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.yahoo.mobile.client.android.monocle.R;

/**
 * Binding for the filter radio button.
 */
public final class YmncItemRadioButtonBinding implements ViewBinding {
  @NonNull
  private final MaterialRadioButton rootView;

  @NonNull
  public final MaterialRadioButton ymncFilterRadioButton;

  private YmncItemRadioButtonBinding(@NonNull MaterialRadioButton rootView,
      @NonNull MaterialRadioButton ymncFilterRadioButton) {
    this.rootView = rootView;
    this.ymncFilterRadioButton = ymncFilterRadioButton;
  }

  @Override
  @NonNull
  public MaterialRadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncItemRadioButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so the button gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemRadioButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params are resolved against it. The view is added below
    // only on request, and only to a non-null parent.
    View root = inflater.inflate(R.layout.ymnc_item_radio_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncItemRadioButtonBinding bind(@NonNull View rootView) {
    // The explicit check makes a null root fail with a NullPointerException with the message
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a MaterialRadioButton, or this cast throws ClassCastException.
    MaterialRadioButton ymncFilterRadioButton = (MaterialRadioButton) rootView;

    return new YmncItemRadioButtonBinding((MaterialRadioButton) rootView, ymncFilterRadioButton);
  }
}

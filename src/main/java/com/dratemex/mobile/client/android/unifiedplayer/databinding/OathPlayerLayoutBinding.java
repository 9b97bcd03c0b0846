/*
 * Binds the player layout to its FrameLayout root with no child lookups; inflate creates the view
 * and passes it to bind, which only checks for null and casts.
 */
package com.dratemex.mobile.client.android.unifiedplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dratemex.mobile.client.android.unifiedplayer.R;

public final class OathPlayerLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public OathPlayerLayoutBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OathPlayerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OathPlayerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, so the returned view is the layout root
    // itself, not parent; attaching happens below if requested.
    View root = inflater.inflate(R.layout.oath_player_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OathPlayerLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException here.
    return new OathPlayerLayoutBinding((FrameLayout) rootView);
  }
}

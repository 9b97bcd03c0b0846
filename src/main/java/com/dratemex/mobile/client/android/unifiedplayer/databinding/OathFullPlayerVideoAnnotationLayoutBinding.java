/*
 * Binds the full player's video annotation layout and exposes only its FrameLayout root. No child
 * views are looked up, so bind succeeds for any FrameLayout.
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

public final class OathFullPlayerVideoAnnotationLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public OathFullPlayerVideoAnnotationLayoutBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OathFullPlayerVideoAnnotationLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OathFullPlayerVideoAnnotationLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent lends layout parameters only; the view is attached below when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.oath_full_player_video_annotation_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OathFullPlayerVideoAnnotationLayoutBinding bind(@NonNull View rootView) {
    // The explicit check throws a NullPointerException naming rootView instead of building a
    // binding with a null root, and a root that is not a FrameLayout fails the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new OathFullPlayerVideoAnnotationLayoutBinding((FrameLayout) rootView);
  }
}

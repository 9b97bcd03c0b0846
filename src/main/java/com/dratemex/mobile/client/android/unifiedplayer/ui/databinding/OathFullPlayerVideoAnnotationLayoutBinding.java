/*
 * Wraps the full player's video annotation layout, whose root is a FrameLayout and which exposes
 * no child views. Both inflate overloads end in bind, which only checks for null and casts the
 * root.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dratemex.mobile.client.android.unifiedplayer.ui.R;

public final class OathFullPlayerVideoAnnotationLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private OathFullPlayerVideoAnnotationLayoutBinding(@NonNull FrameLayout rootView) {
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
    // attachToRoot is false, so parent only supplies layout params. The view is attached only by
    // the explicit addView below, when attachToParent is true.
    View root = inflater.inflate(R.layout.oath_full_player_video_annotation_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OathFullPlayerVideoAnnotationLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout throws ClassCastException here.
    return new OathFullPlayerVideoAnnotationLayoutBinding((FrameLayout) rootView);
  }
}

/*
 * Binds the player's video annotation layout, whose root is itself a UnifiedPlayerView. Inflation
 * goes through bind, which checks for null, casts the root and stores it both as the root and as
 * simpleArrowplayerView. The two fields therefore always point to the same view.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dratemex.mobile.client.android.unifiedplayer.ui.R;
import com.dratemex.mobile.client.android.unifiedplayer.ui.UnifiedPlayerView;

public final class OathPlayerVideoAnnotationLayoutBinding implements ViewBinding {
  @NonNull
  private final UnifiedPlayerView rootView;

  /**
   * This is not found by a child lookup: it is the root view under another name, so it is never
   * distinct from getRoot().
   */
  @NonNull
  public final UnifiedPlayerView simpleArrowplayerView;

  private OathPlayerVideoAnnotationLayoutBinding(@NonNull UnifiedPlayerView rootView,
      @NonNull UnifiedPlayerView simpleArrowplayerView) {
    this.rootView = rootView;
    this.simpleArrowplayerView = simpleArrowplayerView;
  }

  @Override
  @NonNull
  public UnifiedPlayerView getRoot() {
    return rootView;
  }

  @NonNull
  public static OathPlayerVideoAnnotationLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OathPlayerVideoAnnotationLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.oath_player_video_annotation_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OathPlayerVideoAnnotationLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException before the binding is built.
    UnifiedPlayerView simpleArrowplayerView = (UnifiedPlayerView) rootView;

    return new OathPlayerVideoAnnotationLayoutBinding((UnifiedPlayerView) rootView,
        simpleArrowplayerView);
  }
}

/*
 * Binds the player's video annotation layout, whose root is itself a UnifiedPlayerView, and
 * exposes that one view under two fields, rootView and simpleArrowplayerView. Inflation follows
 * the same path as the other bindings: inflate the layout unattached, add it to the parent if
 * asked, then bind.
 */
package com.dratemex.mobile.client.android.unifiedplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dratemex.mobile.client.android.unifiedplayer.R;
import com.dratemex.mobile.client.android.unifiedplayer.ui.UnifiedPlayerView;

public final class OathPlayerVideoAnnotationLayoutBinding implements ViewBinding {
  @NonNull
  public final UnifiedPlayerView rootView;

  /**
   * Always the same instance as rootView, set from the same cast in bind.
   */
  @NonNull
  public final UnifiedPlayerView simpleArrowplayerView;

  public OathPlayerVideoAnnotationLayoutBinding(@NonNull UnifiedPlayerView rootView,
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
  public static OathPlayerVideoAnnotationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OathPlayerVideoAnnotationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.oath_player_video_annotation_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OathPlayerVideoAnnotationLayoutBinding bind(@NonNull View rootView) {
    // A null root is rejected up front with a NullPointerException naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast, not looked up by ID, so a root of another type throws ClassCastException
    // before any binding is built.
    UnifiedPlayerView simpleArrowplayerView = (UnifiedPlayerView) rootView;

    return new OathPlayerVideoAnnotationLayoutBinding((UnifiedPlayerView) rootView,
        simpleArrowplayerView);
  }
}

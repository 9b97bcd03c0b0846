/*
 * Binds the oath_audio_player_layout layout, whose root is itself the UnifiedAudioPlayerView, so
 * rootView and unifiedAudioPlayerView are one object and no child lookup is needed.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dratemex.mobile.client.android.unifiedplayer.ui.R;
import com.dratemex.mobile.client.android.unifiedplayer.ui.UnifiedAudioPlayerView;

public final class OathAudioPlayerLayoutBinding implements ViewBinding {
  @NonNull
  private final UnifiedAudioPlayerView rootView;

  @NonNull
  public final UnifiedAudioPlayerView unifiedAudioPlayerView;

  private OathAudioPlayerLayoutBinding(@NonNull UnifiedAudioPlayerView rootView,
      @NonNull UnifiedAudioPlayerView unifiedAudioPlayerView) {
    this.rootView = rootView;
    this.unifiedAudioPlayerView = unifiedAudioPlayerView;
  }

  @Override
  @NonNull
  public UnifiedAudioPlayerView getRoot() {
    return rootView;
  }

  @NonNull
  public static OathAudioPlayerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OathAudioPlayerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps root as the layout's own view; with attach true the inflater would
    // return parent instead.
    View root = inflater.inflate(R.layout.oath_audio_player_layout, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OathAudioPlayerLayoutBinding bind(@NonNull View rootView) {
    // Rejects null with the parameter name before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is some other view type.
    UnifiedAudioPlayerView unifiedAudioPlayerView = (UnifiedAudioPlayerView) rootView;

    // Passes the same cast root twice, once as the binding's root and once as its named view.
    return new OathAudioPlayerLayoutBinding((UnifiedAudioPlayerView) rootView, unifiedAudioPlayerView);
  }
}

/*
 * Wraps the audio player layout, whose root is the audio player view itself, in a binding that
 * needs no child lookups: inflate builds the tree and bind only checks and casts the root.
 */
package com.dratemex.mobile.client.android.unifiedplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dratemex.mobile.client.android.unifiedplayer.R;
import com.dratemex.mobile.client.android.unifiedplayer.ui.UnifiedAudioPlayerView;

public final class OathAudioPlayerLayoutBinding implements ViewBinding {
  @NonNull
  public final UnifiedAudioPlayerView rootView;

  @NonNull
  public final UnifiedAudioPlayerView unifiedAudioPlayerView;

  public OathAudioPlayerLayoutBinding(@NonNull UnifiedAudioPlayerView rootView,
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
    View root = inflater.inflate(R.layout.oath_audio_player_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OathAudioPlayerLayoutBinding bind(@NonNull View rootView) {
    // Casting null would succeed and yield a binding whose fields are null, so this explicit check
    // is what rejects a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields end up referring to the same root object; a root of any other class fails this
    // cast with ClassCastException.
    UnifiedAudioPlayerView unifiedAudioPlayerView = (UnifiedAudioPlayerView) rootView;

    return new OathAudioPlayerLayoutBinding((UnifiedAudioPlayerView) rootView, unifiedAudioPlayerView);
  }
}

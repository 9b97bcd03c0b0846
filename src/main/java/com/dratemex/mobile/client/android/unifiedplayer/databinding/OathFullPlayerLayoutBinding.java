/*
 * Wraps the full player layout so callers get its root player view, the double-tap seek overlay,
 * the seek view and the play orb control as typed fields. Both inflate overloads end in bind,
 * which looks up each required child and throws with the missing view's resource name if one is
 * absent. The root also fills the simpleArrowplayerView field.
 */
package com.dratemex.mobile.client.android.unifiedplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dratemex.mobile.client.android.player.ui.DoubleTapToSeekAnimationOverlay;
import com.dratemex.mobile.client.android.player.ui.DoubleTapToSeekView;
import com.dratemex.mobile.client.android.player.ui.PlayOrbControlView;
import com.dratemex.mobile.client.android.unifiedplayer.R;
import com.dratemex.mobile.client.android.unifiedplayer.ui.UnifiedPlayerView;

public final class OathFullPlayerLayoutBinding implements ViewBinding {
  @NonNull
  public final UnifiedPlayerView rootView;

  @NonNull
  public final DoubleTapToSeekAnimationOverlay doubleTapAnimationOverlay;

  @NonNull
  public final PlayOrbControlView playOrbView;

  /**
   * Same object as rootView, because bind casts the layout root for both fields, so a change made
   * through either field is seen through the other.
   */
  @NonNull
  public final UnifiedPlayerView simpleArrowplayerView;

  @NonNull
  public final DoubleTapToSeekView vdmsPlayerDoubleTap;

  public OathFullPlayerLayoutBinding(@NonNull UnifiedPlayerView rootView,
      @NonNull DoubleTapToSeekAnimationOverlay doubleTapAnimationOverlay,
      @NonNull PlayOrbControlView playOrbView, @NonNull UnifiedPlayerView simpleArrowplayerView,
      @NonNull DoubleTapToSeekView vdmsPlayerDoubleTap) {
    this.rootView = rootView;
    this.doubleTapAnimationOverlay = doubleTapAnimationOverlay;
    this.playOrbView = playOrbView;
    this.simpleArrowplayerView = simpleArrowplayerView;
    this.vdmsPlayerDoubleTap = vdmsPlayerDoubleTap;
  }

  @Override
  @NonNull
  public UnifiedPlayerView getRoot() {
    return rootView;
  }

  @NonNull
  public static OathFullPlayerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OathFullPlayerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means parent only supplies layout parameters, and attaching happens below;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.oath_full_player_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OathFullPlayerLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the first
    // child not found. For example, if play_orb_view is absent, the message below reports that
    // resource's name. Lookups search only beneath rootView, and a found view of the wrong class
    // throws ClassCastException instead.
    missingId: {
      id = R.id.double_tap_animation_overlay;
      DoubleTapToSeekAnimationOverlay doubleTapAnimationOverlay =
          (DoubleTapToSeekAnimationOverlay) ViewBindings.findChildViewById(rootView, id);
      if (doubleTapAnimationOverlay == null) {
        break missingId;
      }

      id = R.id.play_orb_view;
      PlayOrbControlView playOrbView =
          (PlayOrbControlView) ViewBindings.findChildViewById(rootView, id);
      if (playOrbView == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a UnifiedPlayerView throws
      // ClassCastException here.
      UnifiedPlayerView simpleArrowplayerView = (UnifiedPlayerView) rootView;

      id = R.id.vdms_player_double_tap;
      DoubleTapToSeekView vdmsPlayerDoubleTap =
          (DoubleTapToSeekView) ViewBindings.findChildViewById(rootView, id);
      if (vdmsPlayerDoubleTap == null) {
        break missingId;
      }

      return new OathFullPlayerLayoutBinding((UnifiedPlayerView) rootView,
          doubleTapAnimationOverlay, playOrbView, simpleArrowplayerView, vdmsPlayerDoubleTap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

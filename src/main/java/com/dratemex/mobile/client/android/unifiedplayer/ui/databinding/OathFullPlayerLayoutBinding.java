/*
 * Binds the views of the full player layout so callers get typed references instead of repeated
 * lookups. Either inflate overload creates the layout and hands its root to bind, which finds
 * three child views by ID, casts the root to UnifiedPlayerView and builds the holder. bind can
 * also be called directly on a view that is already inflated. A missing child stops construction
 * with a NullPointerException naming its ID.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.databinding;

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
import com.dratemex.mobile.client.android.unifiedplayer.ui.R;
import com.dratemex.mobile.client.android.unifiedplayer.ui.UnifiedPlayerView;

public final class OathFullPlayerLayoutBinding implements ViewBinding {
  @NonNull
  private final UnifiedPlayerView rootView;

  @NonNull
  public final DoubleTapToSeekAnimationOverlay doubleTapAnimationOverlay;

  @NonNull
  public final PlayOrbControlView playOrbView;

  /**
   * This is the same object as rootView, because bind stores the cast root in both fields, so it
   * never refers to a separate child.
   */
  @NonNull
  public final UnifiedPlayerView simpleArrowplayerView;

  @NonNull
  public final DoubleTapToSeekView vdmsPlayerDoubleTap;

  private OathFullPlayerLayoutBinding(@NonNull UnifiedPlayerView rootView,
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
    // With no parent, the root comes back detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OathFullPlayerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent supply layout params without adding root
    // to it. The add is done separately below, and attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.oath_full_player_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OathFullPlayerLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID being looked up, so a break leaves it naming the missing view.
    // Lookups run in the order overlay, play orb, double tap, and the first one absent is
    // reported.
    missingId: {
      id = R.id.double_tap_animation_overlay;
      DoubleTapToSeekAnimationOverlay doubleTapAnimationOverlay = ViewBindings.findChildViewById(rootView, id);
      if (doubleTapAnimationOverlay == null) {
        break missingId;
      }

      id = R.id.play_orb_view;
      PlayOrbControlView playOrbView = ViewBindings.findChildViewById(rootView, id);
      if (playOrbView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a UnifiedPlayerView, but only after
      // the first two lookups have succeeded.
      UnifiedPlayerView simpleArrowplayerView = (UnifiedPlayerView) rootView;

      id = R.id.vdms_player_double_tap;
      DoubleTapToSeekView vdmsPlayerDoubleTap = ViewBindings.findChildViewById(rootView, id);
      if (vdmsPlayerDoubleTap == null) {
        break missingId;
      }

      return new OathFullPlayerLayoutBinding((UnifiedPlayerView) rootView, doubleTapAnimationOverlay,
          playOrbView, simpleArrowplayerView, vdmsPlayerDoubleTap);
    }
    // getResourceName returns the full name, such as package:id/play_orb_view, so the message
    // identifies which ID failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

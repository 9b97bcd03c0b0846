/*
 * Binds the controls layout resource to typed fields. inflate turns the layout into a view tree
 * and hands its root to bind, which looks up each required child by id and builds a holder of
 * final references. The root is itself a LinearLayout and also fills the contentControls field,
 * while the five other views are children found under it. Callers either inflate fresh views or
 * call bind on a tree they already inflated, and in both cases a missing child makes bind throw
 * rather than return a partial binding.
 */
package com.dratemex.mobile.client.android.unifiedplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dratemex.mobile.client.android.player.ui.MultiAudioControlView;
import com.dratemex.mobile.client.android.player.ui.PlayPauseControlView;
import com.dratemex.mobile.client.android.player.ui.PlayTimeControlView;
import com.dratemex.mobile.client.android.unifiedplayer.R;
import com.dratemex.mobile.client.android.unifiedplayer.ui.YFullScreenToggleControlView;

/**
 * References are captured once in bind and stored in final fields, so nothing here looks the views
 * up again after binding.
 */
public final class FullContentControlsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentControls;

  @NonNull
  public final MultiAudioControlView controlMultiAudio;

  @NonNull
  public final PlayPauseControlView playPause;

  @NonNull
  public final PlayTimeControlView playTimeControl;

  @NonNull
  public final Toolbar playerBottomToolbar;

  @NonNull
  public final YFullScreenToggleControlView vdmsPlayerFullscreen;

  public FullContentControlsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentControls, @NonNull MultiAudioControlView controlMultiAudio,
      @NonNull PlayPauseControlView playPause, @NonNull PlayTimeControlView playTimeControl,
      @NonNull Toolbar playerBottomToolbar,
      @NonNull YFullScreenToggleControlView vdmsPlayerFullscreen) {
    this.rootView = rootView;
    this.contentControls = contentControls;
    this.controlMultiAudio = controlMultiAudio;
    this.playPause = playPause;
    this.playTimeControl = playTimeControl;
    this.playerBottomToolbar = playerBottomToolbar;
    this.vdmsPlayerFullscreen = vdmsPlayerFullscreen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullContentControlsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FullContentControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching is wanted, because with true LayoutInflater
    // returns the parent instead of the layout root, and bind needs the root. The parent only
    // supplies layout params here, then the root is added by hand; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.full_content_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullContentControlsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a null result breaks out with id naming that child
    // for the error message below. Lookups run in a fixed order and stop at the first miss, e.g.
    // if both play_pause and the toolbar are absent, only play_pause is reported.
    missingId: {
      // The root is the content_controls LinearLayout itself, so it needs no lookup; a root of
      // another type fails this cast with ClassCastException before any child is checked.
      LinearLayout contentControls = (LinearLayout) rootView;

      id = R.id.control_multi_audio;
      MultiAudioControlView controlMultiAudio =
          (MultiAudioControlView) ViewBindings.findChildViewById(rootView, id);
      if (controlMultiAudio == null) {
        break missingId;
      }

      id = R.id.play_pause;
      PlayPauseControlView playPause =
          (PlayPauseControlView) ViewBindings.findChildViewById(rootView, id);
      if (playPause == null) {
        break missingId;
      }

      id = R.id.play_time_control;
      PlayTimeControlView playTimeControl =
          (PlayTimeControlView) ViewBindings.findChildViewById(rootView, id);
      if (playTimeControl == null) {
        break missingId;
      }

      id = R.id.player_bottom_toolbar;
      Toolbar playerBottomToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (playerBottomToolbar == null) {
        break missingId;
      }

      id = R.id.vdms_player_fullscreen;
      YFullScreenToggleControlView vdmsPlayerFullscreen =
          (YFullScreenToggleControlView) ViewBindings.findChildViewById(rootView, id);
      if (vdmsPlayerFullscreen == null) {
        break missingId;
      }

      // Reached only when all five child lookups returned a view.
      return new FullContentControlsBinding((LinearLayout) rootView, contentControls,
          controlMultiAudio, playPause, playTimeControl, playerBottomToolbar,
          vdmsPlayerFullscreen);
    }
    // getResourceName gives the full package:type/entry name of the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

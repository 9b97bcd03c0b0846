/*
 * Binds the full_content_controls layout: its LinearLayout root is kept as both rootView and
 * contentControls, and six required child controls are looked up by ID. Both inflate overloads
 * inflate detached, attach only on request, and pass the result to bind. bind checks the children
 * in a fixed order inside a labelled block and throws on the first one missing, naming its
 * resource ID.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.databinding;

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
import com.dratemex.mobile.client.android.unifiedplayer.ui.R;
import com.dratemex.mobile.client.android.unifiedplayer.ui.YFullScreenToggleControlView;
import com.dratemex.mobile.client.android.unifiedplayer.ui.YahooChromeCastControlView;

public final class FullContentControlsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind passes the cast root for both.
   */
  @NonNull
  public final LinearLayout contentControls;

  @NonNull
  public final com.dratemex.mobile.client.android.player.ui.MultiAudioControlView controlMultiAudio;

  @NonNull
  public final com.dratemex.mobile.client.android.player.ui.PlayPauseControlView playPause;

  @NonNull
  public final com.dratemex.mobile.client.android.player.ui.PlayTimeControlView playTimeControl;

  @NonNull
  public final Toolbar playerBottomToolbar;

  @NonNull
  public final YahooChromeCastControlView playerChromeCast;

  @NonNull
  public final YFullScreenToggleControlView vdmsPlayerFullscreen;

  private FullContentControlsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentControls,
      @NonNull MultiAudioControlView controlMultiAudio, @NonNull PlayPauseControlView playPause,
      @NonNull PlayTimeControlView playTimeControl, @NonNull Toolbar playerBottomToolbar,
      @NonNull YahooChromeCastControlView playerChromeCast,
      @NonNull YFullScreenToggleControlView vdmsPlayerFullscreen) {
    this.rootView = rootView;
    this.contentControls = contentControls;
    this.controlMultiAudio = controlMultiAudio;
    this.playPause = playPause;
    this.playTimeControl = playTimeControl;
    this.playerBottomToolbar = playerBottomToolbar;
    this.playerChromeCast = playerChromeCast;
    this.vdmsPlayerFullscreen = vdmsPlayerFullscreen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullContentControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FullContentControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the inflater returns the layout's own root, which bind expects to be
    // the LinearLayout; a true flag would return the parent.
    View root = inflater.inflate(R.layout.full_content_controls, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullContentControlsBinding bind(@NonNull View rootView) {
    // The root is this binding's contentControls, so it is cast directly rather than searched for.
    LinearLayout contentControls = (LinearLayout) rootView;

    // Holds the ID being looked up, so after a break the code below the block can name the missing
    // view.
    int id;
    // Any break skips the return and falls through to the throw; the return is reached only when
    // all six lookups succeed.
    missingId: {
      id = R.id.control_multi_audio;
      // findChildViewById returns null when no child has this ID; a child of another class fails
      // the assignment with ClassCastException.
      MultiAudioControlView controlMultiAudio = ViewBindings.findChildViewById(rootView, id);
      if (controlMultiAudio == null) {
        break missingId;
      }

      id = R.id.play_pause;
      PlayPauseControlView playPause = ViewBindings.findChildViewById(rootView, id);
      if (playPause == null) {
        break missingId;
      }

      id = R.id.play_time_control;
      PlayTimeControlView playTimeControl = ViewBindings.findChildViewById(rootView, id);
      if (playTimeControl == null) {
        break missingId;
      }

      id = R.id.player_bottom_toolbar;
      Toolbar playerBottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (playerBottomToolbar == null) {
        break missingId;
      }

      id = R.id.player_chrome_cast;
      YahooChromeCastControlView playerChromeCast = ViewBindings.findChildViewById(rootView, id);
      if (playerChromeCast == null) {
        break missingId;
      }

      id = R.id.vdms_player_fullscreen;
      YFullScreenToggleControlView vdmsPlayerFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (vdmsPlayerFullscreen == null) {
        break missingId;
      }

      return new FullContentControlsBinding((LinearLayout) rootView, contentControls,
          controlMultiAudio, playPause, playTimeControl, playerBottomToolbar, playerChromeCast,
          vdmsPlayerFullscreen);
    }
    // getResourceName turns the int ID into its full name, so a missing play_pause yields a
    // message ending in id/play_pause.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

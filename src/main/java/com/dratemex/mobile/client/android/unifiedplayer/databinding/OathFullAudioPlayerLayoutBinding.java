/*
 * Binds the full audio player layout, a ConstraintLayout root with seven audio controls beneath
 * it, to a typed holder. inflate builds the view tree and passes its root to bind. bind looks up
 * each control by id in a fixed order and, at the first absent one, throws with that id's resource
 * name instead of returning a partial binding. The ids come from two resource classes, four from
 * the player.ui package's R and three from this module's R, so the layout must contain views for
 * all of them.
 */
package com.dratemex.mobile.client.android.unifiedplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dratemex.mobile.client.android.player.ui.LoadingControlView;
import com.dratemex.mobile.client.android.player.ui.audio.AudioPlayPauseControlView;
import com.dratemex.mobile.client.android.player.ui.audio.AudioPlayingTextView;
import com.dratemex.mobile.client.android.player.ui.audio.AudioProgressBar;
import com.dratemex.mobile.client.android.player.ui.audio.AudioRemainingTimeView;
import com.dratemex.mobile.client.android.player.ui.audio.AudioTotalDurationView;
import com.dratemex.mobile.client.android.player.ui.audio.SoundWaveBarLayout;
import com.dratemex.mobile.client.android.unifiedplayer.R;

public final class OathFullAudioPlayerLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AudioTotalDurationView duration;

  @NonNull
  public final AudioPlayingTextView listenPlaying;

  @NonNull
  public final LoadingControlView loadingControl;

  @NonNull
  public final AudioPlayPauseControlView playPauseControl;

  @NonNull
  public final AudioProgressBar progressBar;

  @NonNull
  public final AudioRemainingTimeView remainingTime;

  @NonNull
  public final SoundWaveBarLayout soundwaveBars;

  /**
   * Assigns the views as given without checks; only bind verifies that each one exists.
   */
  public OathFullAudioPlayerLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AudioTotalDurationView duration, @NonNull AudioPlayingTextView listenPlaying,
      @NonNull LoadingControlView loadingControl,
      @NonNull AudioPlayPauseControlView playPauseControl, @NonNull AudioProgressBar progressBar,
      @NonNull AudioRemainingTimeView remainingTime, @NonNull SoundWaveBarLayout soundwaveBars) {
    this.rootView = rootView;
    this.duration = duration;
    this.listenPlaying = listenPlaying;
    this.loadingControl = loadingControl;
    this.playPauseControl = playPauseControl;
    this.progressBar = progressBar;
    this.remainingTime = remainingTime;
    this.soundwaveBars = soundwaveBars;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OathFullAudioPlayerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OathFullAudioPlayerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root that bind expects; parent
    // only lends layout params here and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.oath_full_audio_player_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OathFullAudioPlayerLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any failed lookup jump straight to the error path with id still holding the
    // id just searched. For example, if progress_bar and soundwave_bars are both missing, the
    // checks stop at progress_bar, so only that one is named.
    missingId: {
      // This id comes from the player.ui package's R rather than this module's, as do
      // loading_control, play_pause_control and progress_bar.
      id = com.dratemex.mobile.client.android.player.ui.R.id.duration;
      AudioTotalDurationView duration =
          (AudioTotalDurationView) ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      // listen_playing, remaining_time and soundwave_bars are the ids taken from this module's own
      // R.
      id = R.id.listen_playing;
      AudioPlayingTextView listenPlaying =
          (AudioPlayingTextView) ViewBindings.findChildViewById(rootView, id);
      if (listenPlaying == null) {
        break missingId;
      }

      id = com.dratemex.mobile.client.android.player.ui.R.id.loading_control;
      LoadingControlView loadingControl =
          (LoadingControlView) ViewBindings.findChildViewById(rootView, id);
      if (loadingControl == null) {
        break missingId;
      }

      id = com.dratemex.mobile.client.android.player.ui.R.id.play_pause_control;
      AudioPlayPauseControlView playPauseControl =
          (AudioPlayPauseControlView) ViewBindings.findChildViewById(rootView, id);
      if (playPauseControl == null) {
        break missingId;
      }

      id = com.dratemex.mobile.client.android.player.ui.R.id.progress_bar;
      AudioProgressBar progressBar =
          (AudioProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.remaining_time;
      AudioRemainingTimeView remainingTime =
          (AudioRemainingTimeView) ViewBindings.findChildViewById(rootView, id);
      if (remainingTime == null) {
        break missingId;
      }

      id = R.id.soundwave_bars;
      SoundWaveBarLayout soundwaveBars =
          (SoundWaveBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (soundwaveBars == null) {
        break missingId;
      }

      // The root cast happens last, so a root that is not a ConstraintLayout fails with
      // ClassCastException only after all seven children were found.
      return new OathFullAudioPlayerLayoutBinding((ConstraintLayout) rootView, duration,
          listenPlaying, loadingControl, playPauseControl, progressBar, remainingTime,
          soundwaveBars);
    }
    // Turns the missing id into its package:type/entry name so the exception message says which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

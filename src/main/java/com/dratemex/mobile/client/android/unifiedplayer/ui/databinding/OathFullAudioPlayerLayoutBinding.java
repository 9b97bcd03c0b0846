/*
 * Binds the oath_full_audio_player_layout layout: a ConstraintLayout root plus seven required
 * audio controls found by ID. inflate builds the view detached, attaches it only on request, and
 * calls bind, which looks the children up in a fixed order and throws a NullPointerException
 * naming the first one it cannot find. The root is exposed only through getRoot, not as a named
 * field.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.databinding;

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
import com.dratemex.mobile.client.android.unifiedplayer.ui.R;

public final class OathFullAudioPlayerLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts it only after every child is found.
   */
  @NonNull
  private final ConstraintLayout rootView;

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

  private OathFullAudioPlayerLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AudioTotalDurationView duration, @NonNull AudioPlayingTextView listenPlaying,
      @NonNull LoadingControlView loadingControl, @NonNull AudioPlayPauseControlView playPauseControl,
      @NonNull AudioProgressBar progressBar, @NonNull AudioRemainingTimeView remainingTime,
      @NonNull SoundWaveBarLayout soundwaveBars) {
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
    // Attach stays false so root is the layout's ConstraintLayout rather than the parent the
    // inflater would return for true.
    View root = inflater.inflate(R.layout.oath_full_audio_player_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OathFullAudioPlayerLayoutBinding bind(@NonNull View rootView) {
    // Records the ID of the current lookup so the throw after the block can report it.
    int id;
    // Each lookup breaks out at its first null, so only the first missing view is reported: if
    // progress_bar and soundwave_bars are both absent, the message names progress_bar.
    missingId: {
      id = R.id.duration;
      // findChildViewById gives null for an absent ID; a view of a different class fails the
      // assignment with ClassCastException.
      AudioTotalDurationView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.listen_playing;
      AudioPlayingTextView listenPlaying = ViewBindings.findChildViewById(rootView, id);
      if (listenPlaying == null) {
        break missingId;
      }

      id = R.id.loading_control;
      LoadingControlView loadingControl = ViewBindings.findChildViewById(rootView, id);
      if (loadingControl == null) {
        break missingId;
      }

      id = R.id.play_pause_control;
      AudioPlayPauseControlView playPauseControl = ViewBindings.findChildViewById(rootView, id);
      if (playPauseControl == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      AudioProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.remaining_time;
      AudioRemainingTimeView remainingTime = ViewBindings.findChildViewById(rootView, id);
      if (remainingTime == null) {
        break missingId;
      }

      id = R.id.soundwave_bars;
      SoundWaveBarLayout soundwaveBars = ViewBindings.findChildViewById(rootView, id);
      if (soundwaveBars == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned views; the root cast happens here, after the
      // checks.
      return new OathFullAudioPlayerLayoutBinding((ConstraintLayout) rootView, duration,
          listenPlaying, loadingControl, playPauseControl, progressBar, remainingTime,
          soundwaveBars);
    }
    // getResourceName converts the int ID to its full resource name, so the message ends in, for
    // example, id/duration.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

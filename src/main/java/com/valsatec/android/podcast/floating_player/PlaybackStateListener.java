/*
 * A callback that takes each PlaybackState and mirrors it onto the floating player, whose view and
 * UI state are static members of FloatingPlayerController. The view, if one exists, is updated
 * first. The UI state then moves to SHOW_AND_PLAYING whenever playback is running, and drops to
 * SHOW_AND_NOT_PLAYING only when it changes from playing to not playing. A state that is not
 * playing leaves every other UI state as it is.
 */
package com.valsatec.android.podcast.floating_player;

import android.content.Context;

import com.valsatec.android.podcast.floating_player.utils.TimestampUtilsKt;
import com.valsatec.android.podcast.service.media.client.model.PlaybackState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PlaybackStateListener implements Function1<PlaybackState, Unit> {
    public final Context context;

    public PlaybackStateListener(Context context) {
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(PlaybackState playbackState) {
        PlaybackState playbackState2 = playbackState;
        ExpandablePlayerView expandablePlayerView = FloatingPlayerController.playerView;
        if (expandablePlayerView != null) {
            FloatingPlayerController.INSTANCE.getClass();
            FloatingPlayerController.updatePlayerState(expandablePlayerView, playbackState2);
        }
        if (playbackState2.isPlaying()) {
            FloatingPlayerController.INSTANCE.setState(FloatingPlayerController.PlayerUiMediaState.SHOW_AND_PLAYING);
        } else if (FloatingPlayerController.state == FloatingPlayerController.PlayerUiMediaState.SHOW_AND_PLAYING) {
            FloatingPlayerController.INSTANCE.setState(FloatingPlayerController.PlayerUiMediaState.SHOW_AND_NOT_PLAYING);
            long currentPlaybackPosition = playbackState2.getCurrentPlaybackPosition();
            // If the stop position means playback should restart, the description is reset to the
            // full duration text, formatted with the stored Context.
            if (FloatingPlayerController.shouldRestartPlayback(currentPlaybackPosition)) {
                ExpandablePlayerView expandablePlayerView2 = FloatingPlayerController.playerView;
                if (expandablePlayerView2 != null) {
                    String convertDurationToPlayerDescription = TimestampUtilsKt.convertDurationToPlayerDescription(this.context, FloatingPlayerController.getDuration());
                    expandablePlayerView2.setDescription(convertDurationToPlayerDescription);
                }
            }
        }
        return Unit.INSTANCE;
    }
}

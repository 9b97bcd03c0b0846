package com.valsatec.android.podcast.service.media.client.model

import android.os.SystemClock
import androidx.media3.common.C
import androidx.media3.common.Player

/**
 * A snapshot of the player: its [Player] state, whether it plays when ready, its commands, and the
 * position and duration (ms) at the moment the snapshot was taken.
 */
data class PlaybackState(
    val state: Int,
    val playWhenReady: Boolean,
    val availableCommands: Player.Commands,
    val playbackPosition: Long,
    val duration: Long,
) {
    private val takenAt = SystemClock.elapsedRealtime()

    val isPlaying: Boolean
        get() = state == Player.STATE_READY && playWhenReady

    val isBuffering: Boolean
        get() = state == Player.STATE_BUFFERING

    /** The player has media prepared: it is buffering or ready. */
    val isPrepared: Boolean
        get() = state == Player.STATE_BUFFERING || state == Player.STATE_READY

    /** A play request would be taken: the player offers play/pause and is not playing. */
    val isPlayEnabled: Boolean
        get() = availableCommands.contains(Player.COMMAND_PLAY_PAUSE) && !isPlaying

    /** The position now: while playing it runs on from the snapshot, up to the duration. */
    val currentPlaybackPosition: Long
        get() {
            if (!isPlaying) return playbackPosition
            val position = playbackPosition + (SystemClock.elapsedRealtime() - takenAt)
            return if (duration == C.TIME_UNSET || duration <= 0) position else minOf(position, duration)
        }
}

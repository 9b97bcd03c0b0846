/*
 * Extension properties over PlaybackStateCompat that estimate the live playback position, name the
 * state, classify it and decode the actions bitmask into which transport controls are offered. The
 * state checks build on one another: isPrepared uses isPlaying, which uses isBuffering, so a
 * buffering state counts as both playing and prepared. The control checks test single action bits,
 * and play and pause also accept the combined play/pause bit when the current state makes that
 * toggle meaningful.
 */
package com.valsatec.android.podcast.service.utils

import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat

// While playing, the position is extrapolated from the last update using the playback speed
val PlaybackStateCompat.currentPlayBackPosition
    get() = if (this.state == PlaybackStateCompat.STATE_PLAYING) {
        // Worked in Float, then truncated by toLong: at speed 1.0 with the last update 2000 ms ago
        // and position 5000, this gives 7000; at speed 2.0 it gives 9000.
        this.playbackSpeed * (SystemClock.elapsedRealtime() - this.lastPositionUpdateTime) + this.position.toFloat()
    } else {
        this.position
    }.toLong()

/**
 * Any state value outside the eight listed maps to "UNKNOWN_STATE" rather than failing.
 */
val PlaybackStateCompat.stateName: String
    get() {
        return when (this.state) {
            PlaybackStateCompat.STATE_ERROR -> "STATE_ERROR"
            PlaybackStateCompat.STATE_NONE -> "STATE_NONE"
            PlaybackStateCompat.STATE_STOPPED -> "STATE_STOPPED"
            PlaybackStateCompat.STATE_PAUSED -> "STATE_PAUSED"
            PlaybackStateCompat.STATE_PLAYING -> "STATE_PLAYING"
            PlaybackStateCompat.STATE_FAST_FORWARDING -> "STATE_FAST_FORWARDING"
            PlaybackStateCompat.STATE_REWINDING -> "STATE_REWINDING"
            PlaybackStateCompat.STATE_BUFFERING -> "STATE_BUFFERING"
            else -> "UNKNOWN_STATE"
        }
    }

val PlaybackStateCompat.isPrepared get() = this.isBuffering || this.isPlaying || this.state == PlaybackStateCompat.STATE_PAUSED

val PlaybackStateCompat.isPlaying get() = this.isBuffering || this.state == PlaybackStateCompat.STATE_PLAYING

val PlaybackStateCompat.isBuffering get() = this.state == PlaybackStateCompat.STATE_BUFFERING

/**
 * Infix and binds tighter than !=, so each test is (actions and FLAG) != 0L; the toggle bit only
 * counts as play while paused.
 */
val PlaybackStateCompat.isPlayEnabled get() = this.actions and PlaybackStateCompat.ACTION_PLAY != 0L || (this.actions and PlaybackStateCompat.ACTION_PLAY_PAUSE != 0L && this.state == PlaybackStateCompat.STATE_PAUSED)

/**
 * The toggle bit counts as pause only while buffering or playing, so a paused state with just
 * ACTION_PLAY_PAUSE reports play but not pause.
 */
val PlaybackStateCompat.isPauseEnabled get() = this.actions and PlaybackStateCompat.ACTION_PAUSE != 0L || (this.actions and PlaybackStateCompat.ACTION_PLAY_PAUSE != 0L && (this.state == PlaybackStateCompat.STATE_BUFFERING || this.state == PlaybackStateCompat.STATE_PLAYING))

val PlaybackStateCompat.isSkipToPreviousEnabled get() = this.actions and PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS != 0L

val PlaybackStateCompat.isSkipToNextEnabled get() = this.actions and PlaybackStateCompat.ACTION_SKIP_TO_NEXT != 0L

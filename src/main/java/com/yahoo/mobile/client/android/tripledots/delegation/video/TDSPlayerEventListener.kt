package com.yahoo.mobile.client.android.tripledots.delegation.video

/**
 * Simple listener interface to be notified of changes and events in media player.
 * Concrete implementation would call onPlayerStateChanged when any of the following is changed:
 *    1. playWhenReady
 *    2. playback state
 * Concrete implementation would call onPlayerError when playback error occurs.
 */
interface TDSPlayerEventListener {
    /**
     * @param error Video playback error
     */
    fun onPlayerError(error: TDSPlaybackExceptionType)

    /**
     * @param playWhenReady indicates whether the player should be ready to play
     * @param playbackState TDS playback state
     */
    fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: TDSPlaybackState)
}

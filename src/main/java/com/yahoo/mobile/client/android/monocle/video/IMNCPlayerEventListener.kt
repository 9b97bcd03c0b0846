/*
 * Callback for player errors by category and for play-when-ready or playback state changes.
 */
package com.yahoo.mobile.client.android.monocle.video

interface IMNCPlayerEventListener {

    fun onPlayerError(error: MNCPlaybackExceptionType)

    fun onPlayerStateChanged(
        playWhenReady: Boolean,
        playbackState: MNCPlaybackState
    )
}

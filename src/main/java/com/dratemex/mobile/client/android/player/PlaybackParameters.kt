/*
 * Carries a playback speed, 1f by default, with a no-argument Java constructor.
 */
package com.dratemex.mobile.client.android.player

data class PlaybackParameters @JvmOverloads constructor(
        val playbackSpeed: Float = 1f
)

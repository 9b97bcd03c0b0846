package com.dratemex.mobile.client.android.analytics.events.corevideo

/**
 * Enumeration which defines playback state.
 */
enum class PlaybackState {
    /**
     * UNKNOWN is the state outside paused, playing and waiting.
     */
    PAUSED, PLAYING, UNKNOWN, WAITING
}

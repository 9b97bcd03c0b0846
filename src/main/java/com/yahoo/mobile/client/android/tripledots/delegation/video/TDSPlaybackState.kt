package com.yahoo.mobile.client.android.tripledots.delegation.video

/**
 * Simple enum class to represent playback state.
 */
enum class TDSPlaybackState {
    Idle,
    Buffering,
    Ready,
    Ended,
    /**
     * Fallback for states that map to none of the above.
     */
    Unknown
}

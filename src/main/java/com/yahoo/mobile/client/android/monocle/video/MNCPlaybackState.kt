/*
 * Playback states a player reports through getPlaybackState and its state-change callback.
 */
package com.yahoo.mobile.client.android.monocle.video

enum class MNCPlaybackState {

    Idle,
    Buffering,
    Ready,
    Ended,
    Unknown
}

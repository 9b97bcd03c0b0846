package com.yahoo.mobile.client.android.monocle.video

/**
 * Coarse cause of a playback failure reported through onPlayerError.
 */
enum class MNCPlaybackExceptionType {

    /**
     * Playback error due to media source error.
     */
    Source,

    /**
     * Playback error due to the renderer in the player.
     */
    Render,

    /**
     * Playback error due to unexpected errors like logic errors.
     */
    Unexpected,

    /**
     * Playback error in remote processes.
     */
    Remote,

    /**
     * Playback error due to out of memory.
     */
    OutOfMemory,

    /**
     * Playback error due to unknown reasons.
     */
    Unknown
}

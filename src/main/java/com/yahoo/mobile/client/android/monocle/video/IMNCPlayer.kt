package com.yahoo.mobile.client.android.monocle.video

interface IMNCPlayer {

    /**
     * Add the player listener to receive player events, such as player state change or player error.
     */
    fun addPlayerListener(listener: IMNCPlayerEventListener)

    fun addVideoListener(listener: IMNCPlayerVideoListener)

    /**
     * The current position of the playback in milliseconds.
     */
    fun getCurrentPosition() : Long

    /**
     * The duration of current media in milliseconds.
     */
    fun getDuration() : Long

    /**
     * Reports the current state as one of the MNCPlaybackState values, Unknown included.
     */
    fun getPlaybackState(): MNCPlaybackState

    /**
     * Returns whether the video player is currently loading video source.
     */
    fun isLoading(): Boolean

    /**
     * Whether playback starts or resumes as soon as the state reaches Ready.
     */
    fun getPlayWhenReady(): Boolean
    fun getVolume(): Float

    /**
     * Loads the given source; call before expecting the Buffering or Ready states.
     */
    fun prepare(source: IMNCMediaSource)

    /**
     * Release all underlying resources of current player.
     */
    fun release()

    fun removePlayerListener(listener: IMNCPlayerEventListener)

    fun removeVideoListener(listener: IMNCPlayerVideoListener)

    /**
     * Position is in milliseconds, the same unit as getCurrentPosition and getDuration.
     */
    fun seekTo(positionMs: Long)

    fun setPlayWhenReady(playWhenReady: Boolean)
    fun setVolume(volume: Float)

    /**
     * Stop the playback of the player.
     */
    fun stop()
}

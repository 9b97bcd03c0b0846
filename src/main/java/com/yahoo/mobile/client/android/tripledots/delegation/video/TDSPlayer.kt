package com.yahoo.mobile.client.android.tripledots.delegation.video

/**
 * 'Facade' to wrap a player implementation to support content playback.
 */
interface TDSPlayer {
    /**
     * Indicate whether player is loading content.
     */
    val isLoading: Boolean

    /**
     * Configurable player volume.
     */
    var volume: Float

    /**
     * TDSPlayback state
     */
    val playbackState: TDSPlaybackState

    /**
     * Invoked when the player should be ready to play.
     */
    fun setPlayWhenReady(playWhenReady: Boolean)

    /**
     * @param positionMs Seek to provided millisecond on the current content.
     */
    fun seekTo(positionMs: Long)

    /**
     * TDSPlayback position for current media clip in millisecond.
     */
    val currentPosition: Long

    /**
     * Duration of the current media clip.
     */
    val duration: Long

    /**
     * @param listener Add a listener for playback events.
     */
    fun addPlayerListener(listener: TDSPlayerEventListener)

    /**
     * @param listener Remove a listener for playback events.
     */
    fun removePlayerListener(listener: TDSPlayerEventListener)

    /**
     * @param listener Add a listener for video events.
     */
    fun addVideoListener(listener: TDSPlayerVideoListener)

    /**
     * @param listener Remove a listener for video events.
     */
    fun removeVideoListener(listener: TDSPlayerVideoListener)

    /**
     * @param source Request a player to play the specified media source.
     */
    fun prepare(source: TDSMediaSource)

    /**
     * Stop playback. [prepare] would be needed to play again.
     */
    fun stop()

    /**
     * Release resources associated with current client.
     */
    fun release()
}

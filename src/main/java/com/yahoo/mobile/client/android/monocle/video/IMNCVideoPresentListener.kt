package com.yahoo.mobile.client.android.monocle.video

/**
 * Lets the host decide whether a presented video starts on its own.
 */
interface IMNCVideoPresentListener {

    /**
     * Returns whether the video should start playing automatically.
     */
    fun shouldAutoPlayVideo(): Boolean
}

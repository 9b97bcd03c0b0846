package com.yahoo.mobile.client.android.tripledots.delegation.video

/**
 * Simple listener interface to be notified of video playback related events.
 * Concrete implementation would call onRenderedFirstFrame when playback for a video starts.
 */
interface TDSPlayerVideoListener {
    /**
     * Simple callback to notify that video playback has started and the first frame of video has
     * been displayed.
     */
    fun onRenderedFirstFrame()
}

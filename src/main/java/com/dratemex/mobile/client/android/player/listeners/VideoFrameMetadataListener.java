package com.dratemex.mobile.client.android.player.listeners;

import androidx.media3.common.Format;

import com.dratemex.mobile.client.android.InternalApi;

/**
 * All methods default to no-ops, so an implementation overrides only what it needs.
 */
public interface VideoFrameMetadataListener {

    /**
     * Invoked when a frame is about to be rendered.
     *
     * @param presentationTimeUs The media time of the frame, in microseconds.
     * @param releaseTimeNs The wallclock time at which the frame should be displayed,
     *     in nanoseconds.
     * @param format The format to which the frame belongs.
     */
    default void onVideoFrameAboutToBeRendered(
            long presentationTimeUs, long releaseTimeNs, Format format) {
    }

    /**
     * Plain fan-out with no caching. A listener added later sees only frames rendered after it was
     * added.
     */
    @InternalApi
    class Base extends VideoEventListenerDispatcher<VideoFrameMetadataListener>
            implements VideoFrameMetadataListener {

        /**
         * Runs once per frame, so listeners should return quickly.
         */
        @Override
        public void onVideoFrameAboutToBeRendered(
                long presentationTimeUs, long releaseTimeNs, Format format) {
            for (VideoFrameMetadataListener l : mListeners) {
                l.onVideoFrameAboutToBeRendered(presentationTimeUs, releaseTimeNs, format);
            }
        }

    }

}

package com.dratemex.mobile.client.android.player.listeners;

import androidx.annotation.NonNull;
import androidx.media3.common.Timeline;

import com.dratemex.mobile.client.android.InternalApi;

/**
 * All callbacks default to no-ops, so an implementer overrides only the metrics it needs.
 */
public interface PlaybackPerformanceListener {
    /**
     * Occurs if atlas markers are received
     * @param atlasMarkers the atlas markers received
     */
    default void onAtlasMarkers(String atlasMarkers){}

    /**
     * Occurs when bitRate is changed
     **/
    default void onBitRateChanged(long bitRate, long timestamp){}

    /**
     * Called with bit rate samples whilst media is loading.
     **/
    default void onBitRateSample(long bitRate,
                                 long sampleByteCount,
                                 int sampleTransmitDuration,
                                 long sampleFinishedTimestamp){}

    /**
     * Called when the available or selected timeline has changed.
     *
     * @param timeline the new timeline
     * @param reason the reason for the change
     */
    default void onTimelineChanged(@NonNull Timeline timeline, int reason){}

    /**
     * Dispatcher that relays each performance metric to every registered listener, unchanged.
     */
    @InternalApi
    class Base extends VideoEventListenerDispatcher<PlaybackPerformanceListener> implements PlaybackPerformanceListener {

        @Override
        public void onAtlasMarkers(String atlasMarkers) {
            for (PlaybackPerformanceListener listener : mListeners) {
                listener.onAtlasMarkers(atlasMarkers);
            }
        }

        @Override
        public void onBitRateChanged(long bitRate, long timestamp) {
            for (PlaybackPerformanceListener listener : mListeners) {
                listener.onBitRateChanged(bitRate, timestamp);
            }
        }

        /**
         * The four sample values are passed straight through. Any units are whatever the caller
         * supplied; no conversion happens here.
         */
        @Override
        public void onBitRateSample(long bitRate,
                                    long sampleByteCount,
                                    int sampleTransmitDuration,
                                    long sampleFinishedTimestamp) {
            for (PlaybackPerformanceListener listener : mListeners) {
                listener.onBitRateSample(bitRate, sampleByteCount, sampleTransmitDuration, sampleFinishedTimestamp);
            }
        }

        /**
         * The timeline and the reason code are passed through unchanged. The reason is an int that
         * this dispatcher does not interpret.
         */
        @Override
        public void onTimelineChanged(@NonNull Timeline timeline, int reason) {
            for (PlaybackPerformanceListener listener : mListeners) {
                listener.onTimelineChanged(timeline, reason);
            }
        }
    }
}

/*
 * Defines optional callbacks for reporting video and audio API call outcomes; every method has an
 * empty default, so implementers override only what they need. Base fans video success and error
 * events out to each listener in mListeners, which comes from VideoEventListenerDispatcher.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.api;

import androidx.annotation.NonNull;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.VideoApiFailureData;
import com.dratemex.mobile.client.android.mediaitemprovider.data.VideoApiSuccessData;

/**
 * Provides method stubs to be utilized for recording instrumentation around
 * video api calls.
 */
public interface VideoAPITelemetryListener<T extends MediaItem> {
    /**
     * Called after a successful video api call.
     */
    default void onVideoApiCalled(T mediaItem, @NonNull VideoApiSuccessData metricsData) {
    }

    /**
     * Called when a video api call encounters an error.
     */
    default void onVideoApiError(T mediaItem, @NonNull VideoApiFailureData metricsData) {
    }

    /**
     * Audio callbacks take raw fields instead of a data object. Base does not override them, so
     * audio events sent to a Base reach none of its registered listeners.
     */
    default void onAudioApiCalled(
        T mediaItem,
        final String mediaItemId,
        final long durationMs,
        final int status,
        final String uuid,
        final String baseUrl
    ) {}

    default void onAudioApiError(
        T mediaItem,
        final String mediaItemId,
        final String uuid
    ) {}

    /**
     * Base is itself a listener, so one Base can be handed to callers and relay each video event
     * to all registered listeners.
     */
    @InternalApi
    class Base extends VideoEventListenerDispatcher<VideoAPITelemetryListener>
            implements VideoAPITelemetryListener {
        @Override
        public void onVideoApiCalled(MediaItem stream, VideoApiSuccessData metricsData) {
            // Listeners are called in the iteration order of mListeners, on the caller's thread.
            for (VideoAPITelemetryListener listener : mListeners) {
                listener.onVideoApiCalled(stream, metricsData);
            }
        }

        @Override
        public void onVideoApiError(MediaItem mediaItem, VideoApiFailureData metricsData) {
            for (VideoAPITelemetryListener listener : mListeners) {
                listener.onVideoApiError(mediaItem, metricsData);
            }
        }
    }
}

package com.dratemex.mobile.client.android.player.listeners;

import android.net.Uri;

import com.dratemex.mobile.client.android.InternalApi;

import java.util.ArrayList;

/**
 * Listener interface to receive quality metrics for player.
 */
public interface QoSEventListener {

    /**
     * Occurs whenever the player starts seeking.
     * @param fromMs last known player timestamp.
     * @param toMs seek point.
     */
    default void onSeekStart(long fromMs, long toMs) {}

    /**
     * Occurs whenever the player finishes seek operation.
     * @param seekTimeTakenMs milliseconds spent to finish the seek.
     */
    default void onSeekComplete(long seekTimeTakenMs) {}

    /**
     * Occurs when the player starts buffering.
     */
    default void onBufferStart() {}

    /**
     * Occurs when the player completed the buffering.
     */
    default void onBufferComplete() {}

    /***
     * Occurs whenever a media chunk loading is completed.
     * @param chunkUri absolute uri the media chunk was loaded from.
     * @param totalChunkBytes total bytes downloaded for the media chunk
     * @param chunkDurationMs duration of the media chunk
     */
    default void onNetworkRequestCompleted(Uri chunkUri, long totalChunkBytes,  long chunkDurationMs) {}
    /**
     * Dispatcher that forwards quality metrics to every listener. The list constructor registers
     * the given listeners up front.
     */
    @InternalApi
    class Base extends VideoEventListenerDispatcher<QoSEventListener>
                                                implements QoSEventListener {

        public Base() {
        }

        /**
         * Passes the given list to the superclass, which holds the listeners for dispatch.
         */
        public Base(ArrayList<QoSEventListener> eventListeners) {
            super(eventListeners);
        }

        @Override
        public void onSeekStart(long fromMs, long toMs) {
            for (QoSEventListener listener : mListeners) {
                listener.onSeekStart(fromMs, toMs);
            }
        }

        @Override
        public void onSeekComplete(long seekTimeTakenMs) {
            for (QoSEventListener listener : mListeners) {
                listener.onSeekComplete(seekTimeTakenMs);
            }
        }

        @Override
        public void onBufferStart() {
            for (QoSEventListener listener : mListeners) {
                listener.onBufferStart();
            }
        }


        @Override
        public void onBufferComplete() {
            for (QoSEventListener listener : mListeners) {
                listener.onBufferComplete();
            }
        }

        /**
         * The chunk URI, byte count and duration are forwarded unchanged. A zero or negative value
         * is passed through without checks.
         */
        @Override
        public void onNetworkRequestCompleted(Uri chunkUri, long totalChunkBytes, long chunkDurationMs) {
            for (QoSEventListener listener : mListeners) {
                listener.onNetworkRequestCompleted(chunkUri, totalChunkBytes, chunkDurationMs);
            }
        }
    }
}

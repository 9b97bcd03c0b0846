package com.dratemex.mobile.client.android.player.listeners;

import com.dratemex.mobile.client.android.InternalApi;

import java.util.Map;

/**
 * The callback has an empty default, so implementers opt in only if they handle metadata.
 */
public interface MetadataOutputListener {
    /**
     * Occurs if a parsed metadata item is received
     * @param metadata list of key value pairs
     */
    default void onMetadata(Map<String, Object> metadata){}

    @InternalApi
    class Base extends VideoEventListenerDispatcher<MetadataOutputListener> implements MetadataOutputListener {

        /**
         * The same map instance reaches every listener in turn, so a change made by one listener
         * is visible to the ones after it.
         */
        @Override
        public void onMetadata(Map<String, Object> metadata) {
            for (MetadataOutputListener listener : mListeners) {
                listener.onMetadata(metadata);
            }
        }
    }
}

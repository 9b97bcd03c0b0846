/*
 * Declares a no-argument audio-track callback with an empty default, and a Base dispatcher that
 * forwards each call to the listeners in the inherited mListeners.
 */
package com.dratemex.mobile.client.android.player.listeners;

import com.dratemex.mobile.client.android.InternalApi;

public interface MultiAudioTrackListener {
    /**
     * Occurs if multiple audio tracks are available.
     */
    default void onMultiAudioTrackAvailable(){}

    @InternalApi
    class Base extends VideoEventListenerDispatcher<MultiAudioTrackListener> implements MultiAudioTrackListener {

        @Override
        public void onMultiAudioTrackAvailable() {
            // With no registered listeners this loop does nothing.
            for (MultiAudioTrackListener listener : mListeners) {
                listener.onMultiAudioTrackAvailable();
            }
        }
    }
}

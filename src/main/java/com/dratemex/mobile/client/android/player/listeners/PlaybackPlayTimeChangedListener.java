package com.dratemex.mobile.client.android.player.listeners;

import com.dratemex.mobile.client.android.InternalApi;

/**
 * Play-time and stall callbacks with empty defaults. onStallTimedOut is described as following an
 * onStall.
 */
public interface PlaybackPlayTimeChangedListener {

    /**
     * Occurs in forward playback mode due to the playing state.
     * Client can consume use of this method to indicate the cursor movement.
     */
    default void onPlayTimeChanged(long playTimeMs, long durationMs){}

    /**
     * Occurs when the playback experience is blocked buffering the video MediaItem and is waiting to play again.
     * {@link PlaybackPlayTimeChangedListener#onStallTimedOut} may follow if the stall lasts too long.
     */
    default void onStall(){}

    /**
     * Occurs when this.onStall has been called and a time out has surpassed.
     * @param timeMs indication of the value since onStall has been triggered.
     * @param bufferingElapsedMs indicates the time elapsed since buffering began.
     * @param timeoutMs threshold for a maximum stall threshold.
     */
    default void onStallTimedOut(long timeMs, long bufferingElapsedMs, long timeoutMs){}

    /**
     * Dispatcher that forwards play-time and stall events to every listener.
     */
    @InternalApi
    class Base extends VideoEventListenerDispatcher<PlaybackPlayTimeChangedListener> implements PlaybackPlayTimeChangedListener {

        @Override
        public void onPlayTimeChanged(long playTimeMs, long durationMs) {
            for (PlaybackPlayTimeChangedListener listener : mListeners) {
                listener.onPlayTimeChanged(playTimeMs, durationMs);
            }
        }

        @Override
        public void onStall() {
            for (PlaybackPlayTimeChangedListener listener : mListeners) {
                listener.onStall();
            }
        }

        /**
         * The second argument is named stallDurationMs here but bufferingElapsedMs in the
         * interface. Java binds by position, so the value is the same.
         */
        @Override
        public void onStallTimedOut(long timeMs, long stallDurationMs, long timeoutMs) {
            for (PlaybackPlayTimeChangedListener listener : mListeners) {
                listener.onStallTimedOut(timeMs, stallDurationMs, timeoutMs);
            }
        }
    }
}

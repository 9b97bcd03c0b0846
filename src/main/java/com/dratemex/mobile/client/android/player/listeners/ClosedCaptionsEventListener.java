package com.dratemex.mobile.client.android.player.listeners;

import androidx.media3.common.text.Cue;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.player.MediaTrack;

import java.util.List;

/**
 * Every callback has an empty default body, so an implementer overrides only the events it cares
 * about. Adding a method here must keep a default, or every existing implementer stops compiling.
 */
public interface ClosedCaptionsEventListener {

    /**
     * Occurs if the player is notified that a caption track is
     * available.
     * @param tracks list of track details
     **/
    default public void onCaptionTracksDetection(List<MediaTrack> tracks){}

    /**
     * Occurs if there is a new list of closed caption cues to be
     * displayed.
     * @param captions cues
     **/
    default public void onCaptions(List<Cue> captions){}
    /**
     * Occurs if an embedded caption track is available
     * @param enabled Whether an embedded caption track is available
     */
    default public void onClosedCaptionsAvailable(boolean enabled){}

    /**
     * Occurs if an embedded closed caption track is being made visible via API call or default behavior.
     * @param containsNon608 whether any non-608 embedded caption tracks are found during loading.
     * @param userTrigger whether the change was triggered by the user
     */
    default public void onClosedCaptionsEnabled(boolean containsNon608, boolean userTrigger){}

    /**
     * Fan-out dispatcher for internal use: each callback is forwarded, in iteration order, to
     * every listener in mListeners. Register this as one listener to multicast to many.
     */
    @InternalApi
    class Base extends VideoEventListenerDispatcher<ClosedCaptionsEventListener> implements ClosedCaptionsEventListener {

        @Override
        public void onCaptionTracksDetection(List<MediaTrack> tracks) {
            // The same list instance is handed to every listener, so a listener that mutates it
            // changes what later listeners see.
            for (ClosedCaptionsEventListener listener : mListeners) {
                listener.onCaptionTracksDetection(tracks);
            }
        }
        @Override
        public void onCaptions(List<Cue> captions) {
            for (ClosedCaptionsEventListener listener : mListeners) {
                listener.onCaptions(captions);
            }
        }
        @Override
        public void onClosedCaptionsAvailable(boolean enabled) {
            for (ClosedCaptionsEventListener listener : mListeners) {
                listener.onClosedCaptionsAvailable(enabled);
            }
        }

        /**
         * Both flags are passed through unchanged; the dispatcher adds no filtering of its own.
         */
        @Override
        public void onClosedCaptionsEnabled(boolean containsNon608, boolean userTrigger) {
            for (ClosedCaptionsEventListener listener : mListeners) {
                listener.onClosedCaptionsEnabled(containsNon608, userTrigger);
            }
        }
    }
}

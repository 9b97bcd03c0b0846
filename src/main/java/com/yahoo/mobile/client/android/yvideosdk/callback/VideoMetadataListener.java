package com.yahoo.mobile.client.android.yvideosdk.callback;

import androidx.media3.common.text.Cue;
import com.dratemex.mobile.client.android.player.MediaTrack;
import com.dratemex.mobile.client.android.player.listeners.ClosedCaptionsEventListener;
import com.yahoo.mobile.client.android.yvideosdk.YVideoEventListenerDispatcher;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.YMultiAudioAvailableListener;

import java.util.List;

/**
 * Groups closed-caption, ad-info and multi-audio callbacks so one listener can receive all the
 * player metadata events.
 */
public interface VideoMetadataListener
        extends
        ClosedCaptionsEventListener, YMultiAudioAvailableListener {

    /**
     * Video Metadata Listener that will notify registered listeners on events within the Video Player
     */
    void onAdInfo(String contentTitle, String insertionPoint, String description);

    /**
     * Set-up Video Metadata Listeners to be notified about metadata events emitted by the Video Player such as CC,
     * AD info, and Multiple Audio Track detection.
     * This is the base implementation class for VideoMetadataListener. Each callback is forwarded to all
     * registered listeners.
     */
    class Base
            extends YVideoEventListenerDispatcher<VideoMetadataListener>
            implements VideoMetadataListener {

        @Override
        public void onAdInfo(final String contentTitle, final String insertionPoint, final String description) {
            // Listeners are called in the order held by mListeners, and each is called on the
            // caller's thread; a listener that throws stops delivery to the ones after it.
            for (VideoMetadataListener listener : mListeners) {
                listener.onAdInfo(contentTitle, insertionPoint, description);
            }
        }

        @Override
        public void onCaptionTracksDetection(final List<MediaTrack> captionTracks) {
            for (VideoMetadataListener listener : mListeners) {
                // The same list instance is handed to every listener, so a listener that modifies
                // it changes what later listeners see.
                listener.onCaptionTracksDetection(captionTracks);
            }
        }

        @Override
        public void onCaptions(final List<Cue> cues) {
            for (VideoMetadataListener listener : mListeners) {
                listener.onCaptions(cues);
            }
        }

        @Override
        public void onClosedCaptionsAvailable(final boolean closedCaptionsAvailable) {
            for (VideoMetadataListener listener : mListeners) {
                listener.onClosedCaptionsAvailable(closedCaptionsAvailable);
            }
        }

        @Override
        public void onClosedCaptionsEnabled(final boolean closedCaptionsEnabled, boolean userSelected) {
            for (VideoMetadataListener listener : mListeners) {
                listener.onClosedCaptionsEnabled(closedCaptionsEnabled, userSelected);
            }
        }

        @Override
        public void onMultiAudioEnabled(final boolean multiAudioEnabled) {
            // The loop variable can be typed as the narrower YMultiAudioAvailableListener because
            // every VideoMetadataListener extends it.
            for (YMultiAudioAvailableListener listener : mListeners) {
                listener.onMultiAudioEnabled(multiAudioEnabled);
            }
        }

    }
}

/*
 * Reports closed-caption toggles made by the user to a VideoInstrumentationManager and ignores
 * every other caption event.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import androidx.media3.common.text.Cue;
import com.dratemex.mobile.client.android.player.MediaTrack;
import com.dratemex.mobile.client.android.player.listeners.ClosedCaptionsEventListener;
import com.yahoo.mobile.client.android.yvideosdk.instrumentation.VideoInstrumentationManager;

import java.util.List;

public class ClosedCaptionsEventListenerImpl implements ClosedCaptionsEventListener {

    /**
     * This field is set only by the constructor; if it is null, the first user toggle throws.
     */
    VideoInstrumentationManager mVideoInstrumentationManager;

    public ClosedCaptionsEventListenerImpl(VideoInstrumentationManager instrumentationManager) {
        mVideoInstrumentationManager = instrumentationManager;
    }

    @Override
    public void onClosedCaptionsAvailable(boolean available) {
        // nop
    }

    @Override
    public void onClosedCaptionsEnabled(boolean ccEnabled, boolean fromUser) {
        // Changes not made by the user are not reported, so only user actions reach the
        // captions-toggle instrumentation.
        if (fromUser) {
            mVideoInstrumentationManager.onCaptionsToggle(ccEnabled);
        }
    }

    @Override
    public void onCaptionTracksDetection(List<MediaTrack> tracks) {

    }

    @Override
    public void onCaptions(List<Cue> captions) {

    }
}

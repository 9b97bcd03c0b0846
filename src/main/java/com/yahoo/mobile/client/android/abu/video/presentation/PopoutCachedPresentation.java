/*
 * Video presentation fixed to lightbox experience mode that records the autoplay choice and,
 * optionally, a lightbox videos mode. Its transition runs in direction 1 only when a context is
 * held; any other direction is passed to the base class.
 */
package com.yahoo.mobile.client.android.abu.video.presentation;

import android.content.Context;

import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation;
import com.yahoo.mobile.client.share.logging.Log;

public class PopoutCachedPresentation extends VideoPresentation {

    private static final String TAG = "PopoutCachedPresentation";
    private Context context;

    public PopoutCachedPresentation(Context context, boolean willAutoplay, String videoId, String mode) {
        this(context, willAutoplay, videoId);
        // Applied after the protected constructor, so the base setup and the experience mode are
        // already in place.
        setLightboxVideosMode(mode);
    }

    protected PopoutCachedPresentation(Context context, boolean willAutoplay, String videoId) {
        super(context, videoId);
        setExperienceMode("lightbox_mode");
        this.context = context;
        setWillAutoplay(willAutoplay);
    }

    @Override
    public void performTransition(TransitionController controller) {
        Log.d(TAG, "performTransition");
        // In direction 1 a null context skips the transition entirely, and so does the log line
        // that reads the player's video id.
        if (getTransitionDirection() == 1) {
            if (context != null) {
                super.performTransition(controller);
                Log.d(TAG, "Launch new activity for " + getPlayer().getVideoInfo().getVideoId());
            }
        }
        else {
            super.performTransition(controller);
        }
    }
}

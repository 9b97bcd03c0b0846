package com.yahoo.mobile.client.android.yvideosdk.ui.presentation;

import androidx.annotation.Nullable;

/**
 * Hears a presentation take over a video: pushed into it, possibly from another presentation that
 * showed it before (a transition).
 */
public interface PresentationListener {

    void onTransitionedTo(@Nullable VideoPresentation transitionedTo, @Nullable VideoPresentation transitionedFrom);

    /**
     * Does nothing by default.
     */
    class Base implements PresentationListener {
        @Override
        public void onTransitionedTo(@Nullable VideoPresentation transitionedTo, @Nullable VideoPresentation transitionedFrom) {
        }
    }
}

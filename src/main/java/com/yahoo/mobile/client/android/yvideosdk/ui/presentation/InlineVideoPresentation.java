package com.yahoo.mobile.client.android.yvideosdk.ui.presentation;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * A presentation inside a screen's content (a list item, a header): its chrome can be turned off
 * as a whole, and a zoom in hands the video to the presentation control listener (fullscreen).
 */
public class InlineVideoPresentation extends MinimalVideoPresentation {

    private boolean mControlsEnabled = true;

    public InlineVideoPresentation(@NonNull Context context, @NonNull FrameLayout container, String experienceName) {
        super(context, container, experienceName);
    }

    public InlineVideoPresentation(@NonNull Context context, String experienceName) {
        super(context, experienceName);
    }

    public boolean isControlsEnabled() {
        return mControlsEnabled;
    }

    /**
     * With the controls off the chrome stays hidden.
     */
    public void setControlsEnabled(boolean controlsEnabled) {
        mControlsEnabled = controlsEnabled;
        if (controlsEnabled) {
            getMainContentSink().getView().enableChrome();
        } else {
            getMainContentSink().getView().disableChrome();
        }
    }

    @Override
    public void showControls() {
        if (mControlsEnabled) {
            super.showControls();
        }
    }

    /**
     * Asks the presentation control listener to zoom the video in.
     */
    public void requestZoomIn() {
        PresentationControlListener listener = getPresentationControlListener();
        if (listener != null) {
            listener.onZoomInRequested();
        }
    }
}

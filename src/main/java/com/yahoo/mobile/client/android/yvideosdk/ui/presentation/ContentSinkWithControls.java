package com.yahoo.mobile.client.android.yvideosdk.ui.presentation;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;

/**
 * The sink of the content stream, with the chrome of controls: the chrome hides while the content
 * plays and shows when it pauses.
 */
public class ContentSinkWithControls extends VideoSink {

    public ContentSinkWithControls(@NonNull VideoPresentation presentation, @NonNull FrameLayout container) {
        super(presentation, container);
    }

    @NonNull
    public ContentController getController() {
        return getContentController();
    }

    @Override
    protected boolean isOwnStream() {
        YVideoToolbox toolbox = getToolbox();
        return toolbox != null && !toolbox.isCurrentStreamAnAd();
    }

    @Override
    protected void setPlayState(int playState) {
        super.setPlayState(playState);
        if (playState == PLAY_STATE_PLAYING) {
            getView().setPlaying();
        } else if (playState == PLAY_STATE_PAUSED) {
            getView().setPaused();
        }
    }
}

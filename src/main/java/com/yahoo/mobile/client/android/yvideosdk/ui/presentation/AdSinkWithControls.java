package com.yahoo.mobile.client.android.yvideosdk.ui.presentation;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;
import com.yahoo.mobile.client.android.yvideosdk.ui.YVideoView;

/**
 * The sink of the ads: the unified player plays ads in the same view as the content, so this sink
 * shows the content sink's view and reports the states of the ad stream.
 */
public class AdSinkWithControls extends VideoSink {

    public AdSinkWithControls(@NonNull VideoPresentation presentation, @NonNull FrameLayout container) {
        super(presentation, container);
    }

    @Override
    protected YVideoView createView() {
        return getPresentation().getMainContentSink().getView();
    }

    @Override
    protected boolean isOwnStream() {
        YVideoToolbox toolbox = getToolbox();
        return toolbox != null && toolbox.isCurrentStreamAnAd();
    }
}

package com.yahoo.mobile.client.android.yvideosdk.ui.presentation;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;

/**
 * The controls of a sink's content: what it plays (live or not) and the chrome's buttons.
 */
public class ContentController {
    private final VideoSink mSink;

    public ContentController(@NonNull VideoSink sink) {
        mSink = sink;
    }

    public boolean isLive() {
        YVideoToolbox toolbox = mSink.getToolbox();
        return toolbox != null && toolbox.isLive();
    }

    public boolean isPlaying() {
        YVideoToolbox toolbox = mSink.getToolbox();
        return toolbox != null && toolbox.isPlaying();
    }

    public void setPopOutViewClickListener(@Nullable View.OnClickListener listener) {
        mSink.getView().setPopOutClickListener(listener);
    }
}

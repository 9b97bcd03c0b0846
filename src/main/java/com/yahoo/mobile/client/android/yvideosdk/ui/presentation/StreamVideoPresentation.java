package com.yahoo.mobile.client.android.yvideosdk.ui.presentation;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * A presentation of a video stream item (a card of a scrolling list), played by the stream's
 * autoplay manager when it is the item most in view.
 */
public class StreamVideoPresentation extends VideoPresentation {

    public StreamVideoPresentation(@NonNull Context context, @NonNull FrameLayout container, String experienceName) {
        super(context, container, experienceName);
    }
}

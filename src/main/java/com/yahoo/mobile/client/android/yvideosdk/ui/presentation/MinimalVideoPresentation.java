package com.yahoo.mobile.client.android.yvideosdk.ui.presentation;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * The plainest presentation in a screen: the video and the custom overlays that its owner sets
 * (pre-play, paused, completed, error) over it; the inline presentations build on it.
 */
public class MinimalVideoPresentation extends VideoPresentation {

    public MinimalVideoPresentation(@NonNull Context context, @NonNull FrameLayout container, String experienceName) {
        super(context, container, experienceName);
    }

    public MinimalVideoPresentation(@NonNull Context context, String experienceName) {
        super(context, experienceName);
    }
}

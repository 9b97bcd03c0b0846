/*
 * Adds a public flashChrome to the SDK ad sink, forwarding it to the sink's current video view.
 */
package com.yahoo.mobile.client.android.abu.video.presentation;

import android.widget.FrameLayout;

import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.AdSinkWithControls;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation;

public class AbuAdSinkWithControls extends AdSinkWithControls {
    public AbuAdSinkWithControls(VideoPresentation presentation, FrameLayout container) {
        super(presentation, container);
    }

    public void flashChrome() {
        getView().flashChrome();
    }
}

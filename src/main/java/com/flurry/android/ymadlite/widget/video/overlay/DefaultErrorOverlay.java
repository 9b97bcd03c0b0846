/*
 * Fills the black, clickable container from the base overlay with a centred line of white text
 * showing the given message, and turns any tap on that container into a replay request to the
 * video controller.
 */
package com.flurry.android.ymadlite.widget.video.overlay;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.flurry.android.ymadlite.widget.video.VideoNativeAdController;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

public final class DefaultErrorOverlay extends VideoAdOverlay {

    public final VideoNativeAdController videoController;
    public final String                  message;

    public DefaultErrorOverlay(VideoNativeAdController videoController,
                               String message) {
        this.videoController = videoController;
        this.message = message;
    }

    @Override
    public void inflateIn(final FrameLayout container) {
        final Context context = container.getContext();
        // The listener is on the whole container, not on the text, so a tap anywhere in the
        // overlay retries playback.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewSwazzledHooks.OnClickListener._preOnClick(this, view);
                videoController.replay();
            }
        });
        TextView text = new TextView(context);
        text.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // A null background leaves only the white text over the container's black fill.
        text.setBackground(null);
        text.setTextColor(0xFFFFFFFF);
        text.setText(message);
        container.addView(text);
    }
}

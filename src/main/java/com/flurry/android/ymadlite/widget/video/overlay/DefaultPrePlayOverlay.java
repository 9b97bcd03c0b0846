/*
 * Shows the ad's pre-play image fitted on black, with a 70dp play icon centred over it, and starts
 * playback when either one is tapped. The overlay itself is the click listener for both views, so
 * both taps go through onClick. onClick plays full screen when the controller enables it and plays
 * in place otherwise.
 */
package com.flurry.android.ymadlite.widget.video.overlay;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.flurry.android.common.util.Dips;
import com.flurry.android.common.util.ImageUtils;
import com.flurry.android.ymadlite.R;
import com.flurry.android.ymadlite.widget.video.VideoNativeAdController;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

/**
 * An Overlay that displays a pre-play image and a play icon.
 */
public final class DefaultPrePlayOverlay extends VideoAdOverlay implements View.OnClickListener {
    public final VideoNativeAdController videoController;

    public DefaultPrePlayOverlay(VideoNativeAdController videoController) {
        this.videoController = videoController;
    }

    @Override
    public void inflateIn(FrameLayout container) {
        final Context context = container.getContext();

        FrameLayout.LayoutParams prePlayIconLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        ImageView prePlayImageView = new ImageView(context);
        prePlayImageView.setLayoutParams(prePlayIconLayout);
        prePlayImageView.setBackgroundColor(0xFF000000);
        prePlayImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The image also takes taps, so touching anywhere outside the icon starts the video as
        // well.
        prePlayImageView.setOnClickListener(this);
        container.addView(prePlayImageView);

        // getPrePlayUrl() must not return null, because toString() is called on it directly.
        String prePlayUrl = videoController.getNativeAdUnit().getVideoSection().getPrePlayUrl().toString();
        ImageUtils.loadImageIntoView(prePlayImageView, videoController.getNativeAdUnit().getAdUnitData().getId(), prePlayUrl);

        // The icon is a 70dp square and is added after the image, so it draws on top of it.
        int playSize = Dips.dipsToIntPixels(70, context);
        FrameLayout.LayoutParams prePlayButtonLayout = new FrameLayout.LayoutParams(playSize, playSize, Gravity.CENTER);

        ImageView prePlayButtonView = new ImageView(context);
        prePlayButtonView.setLayoutParams(prePlayButtonLayout);
        prePlayButtonView.setOnClickListener(this);
        prePlayButtonView.setImageResource(R.drawable.icon_play);
        container.addView(prePlayButtonView);
    }

    @Override
    public void onClick(View view) {
        ViewSwazzledHooks.OnClickListener._preOnClick(this, view);
        if (videoController.fullScreenEnabled()) {
            videoController.playInFullScreen();
        } else {
            // This overlay calls play(), while the post-play overlay calls replay().
            videoController.play();
        }
    }
}

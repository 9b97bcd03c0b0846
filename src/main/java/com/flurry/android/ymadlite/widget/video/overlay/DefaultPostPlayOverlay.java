/*
 * Builds the post-play screen from four layers: the ad's pre-play image fitted on black, a mostly
 * opaque black dimmer over it, and a centred vertical column of two outlined white buttons. The
 * first button plays full screen when the controller allows it and replays in place otherwise. The
 * second button reports an ad click to the controller. Its label is the call-to-action text when a
 * call or dynamic CTA is available, else the video section's post-play string, and
 * fallbackButtonText when that text is empty. Views stack in the order they are added, so the
 * image is at the bottom and the buttons are on top.
 */
package com.flurry.android.ymadlite.widget.video.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.flurry.android.common.util.Dips;
import com.flurry.android.common.util.ImageUtils;
import com.flurry.android.internal.YahooNativeAdUnit;
import com.flurry.android.ymadlite.widget.video.VideoNativeAdController;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

/**
 * An Overlay that displays a CTA button and a replay button.
 * Overlays should call notifyClicked in the VideoNativeAdController when appropriate (ex. the user clicked the CTA)
 */
public final class DefaultPostPlayOverlay extends VideoAdOverlay {

    public final VideoNativeAdController videoController;
    public final String                  primaryButtonText;
    public final String                  fallbackButtonText;

    public DefaultPostPlayOverlay(VideoNativeAdController videoController,
                                  String primaryButtonText,
                                  String fallbackButtonText)
    {
        this.videoController = videoController;
        this.primaryButtonText = primaryButtonText;
        this.fallbackButtonText = fallbackButtonText;
    }

    @Override
    public void inflateIn(FrameLayout container) {
        final Context context = container.getContext();

        FrameLayout.LayoutParams prePlayIconLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        ImageView prePlayImageView = new ImageView(context);
        prePlayImageView.setLayoutParams(prePlayIconLayout);
        prePlayImageView.setBackgroundColor(0xFF000000);
        prePlayImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(prePlayImageView);

        YahooNativeAdUnit nativeAdUnit = videoController.getNativeAdUnit();
        YahooNativeAdUnit.VideoSection videoSection = nativeAdUnit.getVideoSection();
        // getPrePlayUrl() must not return null here, because toString() is called on it directly.
        String prePlayUrl = videoSection.getPrePlayUrl().toString();
        ImageUtils.loadImageIntoView(prePlayImageView, videoController.getNativeAdUnit().getAdUnitData().getId(), prePlayUrl);

        FrameLayout dimmer = new FrameLayout(context);
        dimmer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Alpha 0xBF is 191 of 255, about 75% opacity, so the image still shows through, darkened.
        dimmer.setBackgroundColor(0xBF000000);
        container.addView(dimmer);

        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        buttonLayout.setOrientation(LinearLayout.VERTICAL);
        container.addView(buttonLayout);

        // Both button backgrounds use a 3.5dp corner radius and a 1dp white border, and only the
        // fill differs between the two states.
        float cornerRadius = Dips.dipsToFloatPixels(3.5f, context);
        int borderThickness = Dips.dipsToIntPixels(1, context);

        GradientDrawable normalBG = new GradientDrawable();
        normalBG.setShape(GradientDrawable.RECTANGLE);
        normalBG.setCornerRadius(cornerRadius);
        normalBG.setColor(0x00000000);
        normalBG.setStroke(borderThickness, Color.WHITE);

        GradientDrawable pressedBG = new GradientDrawable();
        pressedBG.setShape(GradientDrawable.RECTANGLE);
        pressedBG.setCornerRadius(cornerRadius);
        // The pressed fill is grey at alpha 0x88, about 53% opacity, while the normal fill is
        // fully transparent.
        pressedBG.setColor(0x88888888);
        pressedBG.setStroke(borderThickness, Color.WHITE);

        StateListDrawable normal = new StateListDrawable();
        // The pressed entry comes before the wildcard because a StateListDrawable picks the first
        // entry that matches, and WILD_CARD matches every state.
        normal.addState(new int[]{android.R.attr.state_pressed}, pressedBG);
        normal.addState(StateSet.WILD_CARD, normalBG);

        // This second StateListDrawable has the same entries, so each button gets its own drawable
        // instance.
        StateListDrawable transparent = new StateListDrawable();
        transparent.addState(new int[]{android.R.attr.state_pressed}, pressedBG);
        transparent.addState(StateSet.WILD_CARD, normalBG);

        Button replayButton = new Button(context);
        replayButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        replayButton.setBackground(normal);
        replayButton.setTextColor(Color.WHITE);
        // COMPLEX_UNIT_PX applies the value returned by Dips as-is, in pixels.
        replayButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dips.dipsToIntPixels(14, context));
        replayButton.setText(primaryButtonText);
        int padding = Dips.dipsToIntPixels(8, context);
        replayButton.setPadding(padding, padding, padding, padding);
        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewSwazzledHooks.OnClickListener._preOnClick(this, view);
                // Full-screen playback wins when the controller enables it; otherwise the video
                // replays inside this view.
                if (videoController.fullScreenEnabled()) {
                 	videoController.playInFullScreen();
                } else {
                    videoController.replay();
                }
            }
        });
        buttonLayout.addView(replayButton);

        LinearLayout.LayoutParams visitButtonDimensions = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 10dp top margin separates the click button from the replay button above it.
        visitButtonDimensions.setMargins(0, Dips.dipsToIntPixels(10, context), 0, 0);
        Button visitButton = new Button(context);
        visitButton.setLayoutParams(visitButtonDimensions);
        visitButton.setBackground(transparent);
        visitButton.setTextColor(Color.WHITE);
        visitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dips.dipsToIntPixels(14, context));

        String callToActionText;
        // For example, with no call action, no dynamic CTA and an empty post-play string, the
        // button shows fallbackButtonText.
        if (nativeAdUnit.isCallActionAvailable() || nativeAdUnit.isDynamicNonCallCTAAvailable()) {
            callToActionText = nativeAdUnit.getCallToActionSection().getCallToActionText();
        } else {
            callToActionText = videoSection.getPostPlayOverlayString();
        }
        visitButton.setText(TextUtils.isEmpty(callToActionText) ? fallbackButtonText : callToActionText);
        padding = Dips.dipsToIntPixels(8, context);
        visitButton.setPadding(padding, padding, padding, padding);
        visitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewSwazzledHooks.OnClickListener._preOnClick(this, view);
                // Only this button reports an ad click to the controller.
                videoController.notifyClicked();
            }
        });
        buttonLayout.addView(visitButton);
    }
}

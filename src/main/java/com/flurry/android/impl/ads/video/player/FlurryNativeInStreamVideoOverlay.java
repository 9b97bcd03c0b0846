/*
 * Provides an in-stream video overlay that draws no controls: its button, timer, view-update and
 * resize callbacks are empty. The only UI it builds is a transparent layout placed over the anchor
 * view. It shows or hides itself on touch. setControllerDimensions must run before setAnchorView,
 * because setAnchorView reads the stored size when it builds the layout.
 */
package com.flurry.android.impl.ads.video.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.flurry.android.impl.ads.protocol.v14.NativeAsset;

import java.util.List;

@SuppressLint("ViewConstructor")
public class FlurryNativeInStreamVideoOverlay extends FlurryVideoOverlay {
    /**
     * Replaced by a new transparent layout each time setAnchorView runs with a non-null context.
     */
    public RelativeLayout overlayLayout;

    /**
     * Used as the size for both the frame and relative layout params in setAnchorView; both stay 0
     * until setControllerDimensions is called, which gives a 0 by 0 overlay.
     */
    public int controllerWidth = 0;
    public int controllerHeight = 0;
    public final Context hostContext;
    public FlurryVideoOverlay.IFlurryVideoOverlayEvents eventListener;
    public final List<NativeAsset> nativeAssets;

    public FlurryNativeInStreamVideoOverlay(Context hostContext2, FlurryVideoOverlay.IFlurryVideoOverlayEvents eventListener1, List<NativeAsset> nativeAssets1, int hideMuteButton) {
        super(hostContext2);
        this.hostContext = hostContext2;
        this.eventListener = eventListener1;
        this.nativeAssets = nativeAssets1;
    }

    public FlurryNativeInStreamVideoOverlay(Context hostContext2, AttributeSet attrs, FlurryVideoOverlay.IFlurryVideoOverlayEvents eventListener1, List<NativeAsset> nativeAssets1, int hideMuteButton) {
        super(hostContext2, attrs);
        this.hostContext = hostContext2;
        this.eventListener = eventListener1;
        this.nativeAssets = nativeAssets1;
    }

    @Override
    public final void setAnchorView(View view) {
        super.setAnchorView(view);

        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(controllerWidth, controllerHeight);

        // Clears the previous overlay layout so that anchoring again does not stack a second
        // child.
        removeAllViews();

        FlurryVideoOverlay.IFlurryVideoOverlayEvents eventListener = this.eventListener;
        Context context = this.hostContext;
        if (context != null) {
            this.eventListener = eventListener;

            this.overlayLayout = new RelativeLayout(context);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(controllerWidth, controllerHeight);

            this.overlayLayout.setBackgroundColor(Color.TRANSPARENT);

            this.overlayLayout.setLayoutParams(layoutParams);
        }

        addView(this.overlayLayout, frameParams);
    }

    /**
     * The button callbacks that follow are no-ops, so player state changes draw nothing here.
     */
    @Override
    public void showPauseButton() {
    }

    @Override
    public void hidePauseButton() {
    }

    @Override
    public void showPlayButton() {
    }

    @Override
    public void hidePlayButton() {
    }

    @Override
    public void showMuteButton() {
    }

    @Override
    public void hideMuteButton() {
    }

    @Override
    public void showUnmuteButton() {
    }

    @Override
    public void hideUnmuteButton() {
    }

    @Override
    public void show() {
        // Showing is skipped until the view is attached to a window, since getWindowToken returns
        // null before that; this overload passes a timeout of 0.
        if (getWindowToken() != null) {
            super.show(0);
        }
    }

    @Override
    public void show(int timeout) {
        if (getWindowToken() != null) {
            super.show(timeout);
        }
    }

    @Override
    public void updateTimer(float currentTime, float totalTime) {
    }

    @Override
    public void updateVideoView(int currentPosition) {
    }

    @Override
    public void resetView() {
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Codes 0, 1 and 3 are MotionEvent ACTION_DOWN, ACTION_UP and ACTION_CANCEL. A press shows
        // with timeout 0, a release shows again with timeout 50000, and a cancelled gesture hides
        // the overlay; moves and other actions are ignored.
        switch (event.getAction()) {
            case 0:
                show(0);
                break;
            case 1:
                show(50000);
                break;
            case 3:
                hide();
                break;
            default:
                break;
        }
        // Returning true claims every gesture, so the later events of the same gesture keep
        // arriving here.
        return true;
    }

    /**
     * Only stores the size; it takes effect on the next setAnchorView call.
     */
    @Override
    public void setControllerDimensions(int width, int height) {
        this.controllerWidth = width;
        this.controllerHeight = height;
    }

    @Override
    public void screenSizeChanged(int width, int height) {
    }
}

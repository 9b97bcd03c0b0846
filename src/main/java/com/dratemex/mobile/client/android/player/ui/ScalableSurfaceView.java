/*
 * Sizes a SurfaceView to match the video content drawn into it, so the content can be fitted,
 * centered or cropped inside a FrameLayout parent. setContentDimensions and setScaleType store
 * their values and request a layout. onMeasure passes those values to
 * ScalableViewUtils.measureScalableView, which returns the view size and sets the layout gravity.
 * While the view is in a window, the nearest ancestor that implements ContentSizeListener is told
 * about each content size change.
 */
package com.dratemex.mobile.client.android.player.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewParent;

/**
 * A custom {@link SurfaceView} that decouples surface size from content size.
 */
public class ScalableSurfaceView extends SurfaceView implements ContentSizeBroadcaster {
    /**
     * Content size in pixels: zero until known, and never stored negative by setContentDimensions.
     */
    public int contentWidth;
    public int contentHeight;

    @ScalableViewUtils.ScaleType
    public int scaleType = ScalableViewUtils.FIT_CENTER;
    public ContentSizeListener sizeListener;

    public ScalableSurfaceView(Context context) {
        super(context);
    }

    public ScalableSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScalableSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScalableSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @ScalableViewUtils.ScaleType
    public int getScaleType() {
        return scaleType;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Walks up the hierarchy and stops at the first ancestor that implements
        // ContentSizeListener. If none is found, parent ends as null and no listener is set.
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof ContentSizeListener) {
                break;
            }
            parent = parent.getParent();
        }

        if (parent != null) {
            setSizeListener((ContentSizeListener) parent);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the listener on detach stops size changes from reaching an ancestor this view
        // has left.
        setSizeListener(null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Throws IllegalStateException unless the parent is a FrameLayout. For example, 1920x1080
        // content under an exact 1000x1000 spec with FIT_CENTER gives 1000x563: 1000/1920*1080 is
        // 562.5, which rounds up.
        int[] dim = ScalableViewUtils.measureScalableView(this, widthMeasureSpec, heightMeasureSpec,
                contentWidth, contentHeight, scaleType);
        setMeasuredDimension(dim[0], dim[1]);
    }

    /**
     * Sets the dimensions of the contents of this {@link SurfaceView}.
     * Contents are scaled according to the scale type.
     */
    public void setContentDimensions(int width, int height) {
        width = Math.max(0, width);
        height = Math.max(0, height);
        // Negative input has already been clamped to zero, so -5 and 0 count as the same size. A
        // repeated size returns early, without notifying the listener or requesting layout.
        if (this.contentWidth == width && this.contentHeight == height) {
            return;
        }

        this.contentWidth = width;
        this.contentHeight = height;

        if (sizeListener != null) {
            sizeListener.onSizeChange(width, height, 1);
        }

        requestLayout();
    }

    public void setScaleType(@ScalableViewUtils.ScaleType int scaleType) {
        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;
            requestLayout();
        }
    }

    @Override
    public void setSizeListener(ContentSizeListener listener) {
        this.sizeListener = listener;
        // Replays the current size to a new listener only when both sides are positive. A listener
        // attached before the content is known hears nothing until setContentDimensions runs.
        if (listener != null && contentWidth > 0 && contentHeight > 0) {
            listener.onSizeChange(contentWidth, contentHeight, 1);
        }
    }
}

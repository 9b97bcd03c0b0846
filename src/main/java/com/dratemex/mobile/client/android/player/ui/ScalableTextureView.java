/*
 * Sizes a TextureView to its content through the same measurement path as the SurfaceView variant:
 * stored content size and scale type feed ScalableViewUtils.measureScalableView on each measure
 * pass. The nearest ContentSizeListener ancestor is linked on attach and unlinked on detach, and
 * it receives each new content size. Being a TextureView, it can be subclassed to track attach
 * state and keep its texture, as TextureViewPlaybackSurface does.
 */
package com.dratemex.mobile.client.android.player.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.ViewParent;

public class ScalableTextureView extends TextureView implements ContentSizeBroadcaster {
    public int contentWidth;
    public int contentHeight;

    @ScalableViewUtils.ScaleType
    public int scaleType = ScalableViewUtils.FIT_CENTER;
    /**
     * Ancestor notified of content size changes; null while detached or when no ancestor
     * implements ContentSizeListener.
     */
    public ContentSizeListener sizeListener;

    public ScalableTextureView(Context context) {
        super(context);
    }

    public ScalableTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScalableTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScalableTextureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @ScalableViewUtils.ScaleType
    public int getScaleType() {
        return scaleType;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Only the first matching ancestor is used, so a nearer listener hides any higher one.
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
        setSizeListener(null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Needs a FrameLayout parent and writes gravity into the FrameLayout layout params. Any
        // other parent makes measuring throw IllegalStateException.
        int[] dim = ScalableViewUtils.measureScalableView(this, widthMeasureSpec, heightMeasureSpec,
                contentWidth, contentHeight, scaleType);
        setMeasuredDimension(dim[0], dim[1]);
    }

    /**
     * Sets the dimensions of the contents of this {@link TextureView}.
     * Contents are scaled according to the scale type.
     */
    public void setContentDimensions(int width, int height) {
        width = Math.max(0, width);
        height = Math.max(0, height);
        // The early return keeps identical updates from causing listener calls and layout passes.
        if (this.contentWidth == width && this.contentHeight == height) {
            return;
        }

        this.contentWidth = width;
        this.contentHeight = height;

        if (sizeListener != null) {
            sizeListener.onSizeChange(width, height, 1);
        }

        // The new size only affects the view after the next measure pass, which this request
        // schedules.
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
        // A zero width or height is treated as not yet known and is not reported.
        if (listener != null && contentWidth > 0 && contentHeight > 0) {
            listener.onSizeChange(contentWidth, contentHeight, 1);
        }
    }
}

/*
 * Displays a drawable scaled to fill the padded view area while keeping its aspect ratio. The
 * image is centered horizontally and never shifted vertically, so any excess height is cropped
 * from the bottom. Every constructor forces the MATRIX scale type. The matrix is recomputed when
 * the layout changes or a drawable is set, and the flag is cleared only once a positive scale has
 * been applied.
 */
package com.yahoo.mobile.client.android.livechat.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TopCropImageView extends ImageView {

    private final String TAG = TopCropImageView.class.getSimpleName();

    /**
     * Set when a new drawable or a changed layout makes the current matrix stale.
     */
    private boolean needRecomputeMatrix = false;

    public TopCropImageView(Context context) {
        super(context);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public TopCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    @TargetApi(21)
    public TopCropImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    private void recomputeImgMatrix() {
        // aspect scale
        if (!needRecomputeMatrix || getScaleType() != ScaleType.MATRIX) {
            return;
        }
        final Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        final Matrix matrix = getImageMatrix();
        final int vwidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final int vheight = getHeight() - getPaddingTop() - getPaddingBottom();
        final int dwidth = d.getIntrinsicWidth();
        final int dheight = d.getIntrinsicHeight();

        float scale;
        // The larger of the two ratios is chosen so that the image covers the view. Example: a
        // 300x300 view and a 600x300 drawable give scale 1 and width 600, shifted left by 150 to
        // center it.
        if (dwidth * vheight > vwidth * dheight) {
            scale = (float) vheight / (float) dheight;
        } else {
            scale = (float) vwidth / (float) dwidth;
        }
        matrix.setScale(scale, scale);
        float width = dwidth * scale;
        if (width > vwidth) {
            matrix.postTranslate(-(width - vwidth) / 2, 0);
        }
        setImageMatrix(matrix);
        // Before layout the view size is 0, which gives scale 0; the flag then stays set and the
        // next layout tries again.
        if (scale > 0) {
            needRecomputeMatrix = false;
            invalidate();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        needRecomputeMatrix |= changed;
        recomputeImgMatrix();
    }

    /**
     * Runs with the old size before the frame changes; onLayout then recomputes with the new size
     * when it changed.
     */
    @Override
    public boolean setFrame(int l, int t, int r, int b) {
        this.recomputeImgMatrix();
        return super.setFrame(l, t, r, b);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        needRecomputeMatrix = true;
        this.recomputeImgMatrix();
    }

}

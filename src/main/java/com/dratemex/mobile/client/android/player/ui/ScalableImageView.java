/*
 * An image view whose measured size comes from ScalableViewUtils, driven by an integer measure
 * scale type rather than the platform scale type. Drawing always uses FIT_XY, set in the
 * initializer. setScaleType is redirected to convert the requested type into the measure scale
 * type, so the image is stretched to whatever size onMeasure picks.
 */
package com.dratemex.mobile.client.android.player.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ScalableImageView extends AppCompatImageView {

    public int measureScaleType;

    {
        // Runs after the superclass constructor and calls super directly, because the overridden
        // setScaleType would only change the measure type.
        super.setScaleType(ScaleType.FIT_XY);
    }

    public ScalableImageView(Context context) {
        super(context);
    }

    public ScalableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScalableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMeasureScaleType(final int scaleType) {
        // Requests a new layout only when the value actually changes.
        if (this.measureScaleType != scaleType) {
            this.measureScaleType = scaleType;
            this.requestLayout();
        }
    }

    public void setMeasureScaleType(final ScaleType scaleType) {
        setMeasureScaleType(ScalableViewUtils.convertImageScaleType(scaleType));
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        setMeasureScaleType(scaleType);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Without a drawable, an intrinsic size of 0 by 0 is passed to the helper.
        int w = 0;
        int h = 0;
        Drawable drawable = getDrawable();
        if (drawable != null) {
            w = drawable.getIntrinsicWidth();
            h = drawable.getIntrinsicHeight();
        }

        int measureResults[] = ScalableViewUtils.measureScalableView(this, widthMeasureSpec, heightMeasureSpec, w,
                h, measureScaleType);
        // Replaces the dimensions super.onMeasure just set with the helper's width and height.
        setMeasuredDimension(measureResults[0], measureResults[1]);
    }
}

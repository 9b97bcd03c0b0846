/*
 * Image view that, once it has a non-zero width-to-height ratio, forces its measured size to that
 * ratio. It derives the size from whichever dimension the parent constrains, checking width first.
 * A ratio of 0 keeps normal measurement.
 */
package com.yahoo.mobile.client.android.apactv.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class AspectRatioImageView extends androidx.appcompat.widget.AppCompatImageView {

    private float aspectRatio;

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The default ratio is 0, so measurement is unchanged until setAspectRatio is called with
        // another value.
        if (aspectRatio == 0f) {
            return;
        }

        int width;
        int height;
        // When the width is bounded, height is width / ratio, truncated; for example width 1080
        // and ratio 16/9 gives 607.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
            height = (int) (width / aspectRatio);
        } else if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = MeasureSpec.getSize(heightMeasureSpec);
            width = (int) (height * aspectRatio);
        } else {
            // neither the width nor the height are fixed, keep the measured width and height
            return;
        }

        // Measures again with EXACTLY specs, so the view takes these sizes even if they exceed an
        // AT_MOST bound.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setAspectRatio(float aspectRatio) {
        // Layout is requested only when the ratio actually changes.
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }
}

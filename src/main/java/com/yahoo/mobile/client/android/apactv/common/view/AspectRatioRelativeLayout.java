/*
 * RelativeLayout that sizes itself, and measures its children, to a width-to-height ratio. It also
 * lets one listener take touch events before any child sees them. Sizing follows the same rule as
 * AspectRatioImageView: a bounded width gives the height, otherwise a bounded height gives the
 * width, and a ratio of 0 keeps normal measurement.
 */
package com.yahoo.mobile.client.android.apactv.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class AspectRatioRelativeLayout extends RelativeLayout {
    private static final String TAG = "AspectRatioRelativeLayout";

    /**
     * 0 means no ratio is applied.
     */
    private float videoAspectRatio;
    private OnInterceptTouchEventListener interceptTouchEventListener;

    public AspectRatioRelativeLayout(Context context) {
        super(context);
    }

    public AspectRatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptTouchEventListener(OnInterceptTouchEventListener interceptTouchEventListener) {
        this.interceptTouchEventListener = interceptTouchEventListener;
    }

    public float getAspectRatio() {
        return videoAspectRatio;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked for every event in a gesture; when the listener returns true the event is
        // consumed and never reaches the children.
        if (interceptTouchEventListener != null && interceptTouchEventListener.onInterceptTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (videoAspectRatio == 0f) {
            return;
        }

        int width;
        int height;
        // For example, width 720 with ratio 1.5 gives height 480.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
            height = (int) (width / videoAspectRatio);
        } else if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = MeasureSpec.getSize(heightMeasureSpec);
            width = (int) (height * videoAspectRatio);
        } else {
            // neither the width nor the height are fixed, keep the measured width and height
            return;
        }

        // Measuring again with exact specs makes RelativeLayout measure its children against the
        // ratio-derived size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setAspectRatio(float videoAspectRatio) {
        if (this.videoAspectRatio != videoAspectRatio) {
            this.videoAspectRatio = videoAspectRatio;
            requestLayout();
        }
    }

    /**
     * Wrapper interface that set the aspect ratio of the underlying {@link AspectRatioRelativeLayout}
     */
    public interface AspectRatioRelativeLayoutHolder {

        void setAspectRatio(float aspectRatio);
    }

    /**
     * Returning true consumes the event before the layout's normal dispatch.
     */
    public interface OnInterceptTouchEventListener {
        boolean onInterceptTouchEvent(MotionEvent ev);
    }
}

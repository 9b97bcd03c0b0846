/*
 * An image view that shows a DottedFujiProgressBarDrawable and ties its animators to the view
 * lifecycle. They start on attach or when the view is shown, and stop on detach or when it is
 * hidden. getCircleImageView puts this same drawable instance inside a padded, colored
 * CircleImageView, so both views share one animation state.
 */
package com.yahoo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public class DottedFujiProgressBar extends ImageView {

    /**
     * This runs after the ImageView constructor has stored the context, so getContext() works
     * here, and each constructor then installs this one instance.
     */
    public final DottedFujiProgressBarDrawable drawable = new DottedFujiProgressBarDrawable(getContext());

    public DottedFujiProgressBar(Context context) {
        super(context);
        setImageDrawable(drawable);
    }

    public DottedFujiProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageDrawable(drawable);
    }

    public DottedFujiProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setImageDrawable(drawable);
    }

    /**
     * desiredCircleRadius is read in dp and becomes padding on every side: 20 at density 3.0 gives
     * 60 px, truncated toward zero.
     */
    public ImageView getCircleImageView(final int color, float desiredCircleRadius) {
        float density = getResources().getDisplayMetrics().density;
        CircleImageView circleImageView = new CircleImageView(getContext(), color, drawable.getIntrinsicWidth() / 2);
        circleImageView.setBackgroundColor(color);
        circleImageView.setImageDrawable(drawable);

        // Padding in pixels around the spinner.
        float rawPadding = desiredCircleRadius * density;
        int padding = (int) rawPadding;
        circleImageView.setPadding(padding, padding, padding, padding);
        return circleImageView;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        drawable.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        drawable.stop();
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (drawable == null) {
            return;
        }
        // GONE and INVISIBLE both stop the animators. Because the drawable's start skips animators
        // that are already started, repeated visible events do not restart it.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            drawable.stop();
        } else {
            drawable.start();
        }
        invalidate();
    }

    @Override
    public void setVisibility(int visibility) {
        // This acts only on a real change, so setting the same visibility again neither restarts
        // nor stops the drawable.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
            if (drawable != null) {
                if (visibility == View.GONE || visibility == View.INVISIBLE) {
                    drawable.stop();
                } else {
                    drawable.start();
                }
                postInvalidate();
            }
        }
    }
}

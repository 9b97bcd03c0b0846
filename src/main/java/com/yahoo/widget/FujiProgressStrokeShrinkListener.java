/*
 * On each frame of the shrinking phase, stores the animated value as the drawable's initialSweep
 * and narrows the paint stroke from maxStrokeWidth toward minStrokeWidth.
 */
package com.yahoo.widget;

import android.animation.ValueAnimator;

public final class FujiProgressStrokeShrinkListener implements ValueAnimator.AnimatorUpdateListener {
    public final FujiProgressDrawable owner;
    public FujiProgressStrokeShrinkListener(FujiProgressDrawable owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        final float value = (float) animation.getAnimatedValue();
        // The width below comes from the animated fraction through the accelerating interpolator.
        // For example, min 2, max 6 and an interpolated 0.25 give 6 - 0.25 * 4 = 5.
        owner.initialSweep = value;
        // shrink the stroke from the maximum to the minimum width
        owner.paint.setStrokeWidth(owner.maxStrokeWidth - FujiProgressDrawable.accelerateInterpolator.getInterpolation(animation.getAnimatedFraction()) * (owner.maxStrokeWidth - owner.minStrokeWidth));
    }
}

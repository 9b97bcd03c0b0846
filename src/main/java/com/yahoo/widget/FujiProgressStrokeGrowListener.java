/*
 * On each frame of the growing phase, stores the animated value as the drawable's initialSweep and
 * widens the paint stroke from minStrokeWidth toward maxStrokeWidth.
 */
package com.yahoo.widget;

import android.animation.ValueAnimator;

public final class FujiProgressStrokeGrowListener implements ValueAnimator.AnimatorUpdateListener {
    public final FujiProgressDrawable owner;
    public FujiProgressStrokeGrowListener(FujiProgressDrawable owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        final float value = (float) animation.getAnimatedValue();
        // The width below comes from the animated fraction passed through the shared accelerating
        // interpolator, not from this value. For example, min 2, max 6 and an interpolated 0.25
        // give 2 + 0.25 * 4 = 3.
        owner.initialSweep = value;
        // grow the stroke from the minimum to the maximum width
        owner.paint.setStrokeWidth(owner.minStrokeWidth + FujiProgressDrawable.accelerateInterpolator.getInterpolation(animation.getAnimatedFraction()) * (owner.maxStrokeWidth - owner.minStrokeWidth));
    }
}

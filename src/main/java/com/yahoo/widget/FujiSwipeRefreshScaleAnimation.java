/*
 * View animation that passes its interpolated time straight to setAnimationProgress, so the
 * layout's progress follows the interpolator's curve for the length of the animation.
 */
package com.yahoo.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class FujiSwipeRefreshScaleAnimation extends Animation {
    public final FujiSwipeRefreshLayout owner;
    public FujiSwipeRefreshScaleAnimation(FujiSwipeRefreshLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation t) {
        owner.setAnimationProgress(interpolatedTime);
    }
}

/*
 * View animation that, on each frame, lowers the layout's animation progress from startingScale
 * toward 0 and moves the layout toward its start position using the same interpolated time.
 */
package com.yahoo.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class FujiSwipeRefreshProgressAnimation extends Animation {
    public final FujiSwipeRefreshLayout owner;
    public FujiSwipeRefreshProgressAnimation(FujiSwipeRefreshLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation t) {
        final float maxProgress = owner.startingScale;
        // For example, startingScale 0.8 at time 0.25 gives 0.8 - 0.2 = 0.6, and progress reaches
        // 0 at time 1.
        final float targetProgress = maxProgress - (maxProgress * interpolatedTime);
        owner.setAnimationProgress(targetProgress);
        owner.moveToStart(interpolatedTime);
    }
}

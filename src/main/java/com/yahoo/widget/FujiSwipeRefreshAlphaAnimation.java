/*
 * View animation that moves the swipe-refresh layout's progress drawable alpha linearly from
 * startAlpha to endAlpha as the interpolated time advances.
 */
package com.yahoo.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class FujiSwipeRefreshAlphaAnimation extends Animation {
    public final FujiSwipeRefreshLayout owner;
    public final int endAlpha;
    public final int startAlpha;
    public FujiSwipeRefreshAlphaAnimation(FujiSwipeRefreshLayout owner, int startAlpha, int endAlpha) {
        this.owner = owner;
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
    }

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation t) {
        // The result is truncated to int. For example, start 76 and end 255 at time 0.5 give 76 +
        // 179 * 0.5 = 165.5, set as 165.
        owner.progressDrawable.setAlpha((int) (startAlpha + ((endAlpha - startAlpha) * interpolatedTime)));
    }
}

/*
 * When a swipe-refresh animation ends while the layout's scale flag is false, starts the layout's
 * scale-down animation with a null listener. The start and repeat callbacks do nothing.
 */
package com.yahoo.widget;

import android.view.animation.Animation;

public final class FujiSwipeRefreshAnimationListener implements Animation.AnimationListener {
    public final FujiSwipeRefreshLayout owner;
    public FujiSwipeRefreshAnimationListener(FujiSwipeRefreshLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (!owner.scale) {
            owner.startScaleDownAnimation(null);
        }
    }
}

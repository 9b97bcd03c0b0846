/*
 * Applies each animated value of the out animation as the container's translationY. When the
 * singleton has an animation listener, it also reports how far the toast has moved as a fraction
 * of the layout height.
 */
package com.yahoo.widget;

import android.animation.ValueAnimator;

public final class FujiSuperToastOutUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final FujiSuperToast owner;
    public FujiSuperToastOutUpdateListener(FujiSuperToast owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator va) {
        final float translation = (float) va.getAnimatedValue();
        // update the container position
        owner.toastState.container.setTranslationY(translation);
        if (FujiSuperToast.getInstance().animationListener != null) {
            float translationY = owner.toastState.container.getTranslationY();
            float heightReference = owner.getLayoutHeight();
            // The fraction is capped at 1, and it is 1 when the height is 0 to avoid dividing by
            // zero. For example, 30 over 120 gives 0.25 and 150 over 120 gives 1. A negative
            // translation passes through as a negative fraction.
            float fraction = (translationY > heightReference || heightReference == 0) ?
                    1f :
                    translationY / heightReference;
            FujiSuperToast.getInstance().animationListener.onAnimationOutUpdated(fraction);
        }
    }
}

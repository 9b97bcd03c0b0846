/*
 * Copies each animated float from the animator into the owning progress drawable's initialRotation
 * field, where the drawable can read it later.
 */
package com.yahoo.widget;

import android.animation.ValueAnimator;

public final class FujiProgressInitialRotationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final FujiProgressDrawable owner;
    public FujiProgressInitialRotationUpdateListener(FujiProgressDrawable owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires an animator that produces Float values; any other value type throws
        // ClassCastException here.
        final float value = (float) animation.getAnimatedValue();
        owner.initialRotation = value;
    }
}

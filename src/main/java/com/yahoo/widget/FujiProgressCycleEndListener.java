/*
 * Closes one animation cycle of the progress drawable by advancing currentStartAngle and
 * accumulatedRotation by 160 and resetting initialRotation. It then either posts startRunnable for
 * the next cycle or, once stopped, returns the stroke to its minimum width.
 */
package com.yahoo.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class FujiProgressCycleEndListener extends AnimatorListenerAdapter {
    public final FujiProgressDrawable owner;

    public FujiProgressCycleEndListener(FujiProgressDrawable owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // advance the angles and animate again unless stopped
        owner.currentStartAngle += 160.0F;
        owner.accumulatedRotation += 160.0F;
        owner.initialRotation = 0;
        if (!owner.stopped) {
            // Posting to the handler defers the next cycle until after this end callback has
            // returned.
            owner.mainHandler.post(owner.startRunnable);
        } else {
            owner.paint.setStrokeWidth(owner.minStrokeWidth);
        }
    }
}

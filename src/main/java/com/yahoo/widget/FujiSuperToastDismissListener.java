/*
 * Empties the toast's container through toastState when the animator it listens to either ends or
 * is cancelled, so the container is cleared on both outcomes.
 */
package com.yahoo.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class FujiSuperToastDismissListener extends AnimatorListenerAdapter {

    public final FujiSuperToast owner;

    public FujiSuperToastDismissListener(FujiSuperToast owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // clear out the container once it's hidden again
        owner.toastState.clearContainer();
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        // Animator.cancel also delivers onAnimationEnd afterwards, so a cancel runs clearContainer
        // twice.
        owner.toastState.clearContainer();
    }
}

/*
 * Slides the toast in by applying each animated value as the container's translationY. It reports
 * FujiSuperToast.getSlideFraction to the singleton's animation listener if one is set. On a frame
 * where that fraction is exactly 1 and an icon exists, it schedules the icon to play.
 */
package com.yahoo.widget;

import android.animation.ValueAnimator;

import com.yahoo.mobile.client.share.animatedview.AnimatedView;

public final class FujiSuperToastShowListener implements ValueAnimator.AnimatorUpdateListener {
    public final FujiSuperToast owner;
    public FujiSuperToastShowListener(FujiSuperToast owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator va) {
        final FujiSuperToast.ToastState toastState = owner.toastState;
        // update the container position
        toastState.container.setTranslationY((Float) va.getAnimatedValue());

        if (FujiSuperToast.getInstance().animationListener != null) {
            FujiSuperToast.getInstance().animationListener.onAnimationInUpdated(FujiSuperToast.getSlideFraction(owner));
        }
        // trigger icon animation once the toast has fully slid in
        if (FujiSuperToast.getSlideFraction(owner) == 1f && toastState.animatedIcon != null) {
            // The delay is 10 milliseconds, as View.postDelayed takes. The check above uses exact
            // equality, so each frame whose fraction equals 1 posts its own play request.
            toastState.animatedIcon.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            // The icon is read again when the runnable runs, and play is skipped
                            // if the field is null by then.
                            AnimatedView animatedIcon = owner.toastState.animatedIcon;
                            if (animatedIcon != null) {
                                animatedIcon.play();
                            }
                        }
                    },
                    10);
        }
    }
}

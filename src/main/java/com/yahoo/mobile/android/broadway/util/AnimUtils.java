package com.yahoo.mobile.android.broadway.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/** View animations of the card framework. */
public class AnimUtils {

    /**
     * Animates the view's height from startHeight to targetHeight (pixels) over durationMs by
     * setting its layout height each frame; listener (may be null) hears the start and the end.
     */
    public static void animateHeightChange(final View view, long durationMs, final int startHeight,
                                           final int targetHeight, Animation.AnimationListener listener) {
        if (view == null) {
            return;
        }
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params == null) {
                    return;
                }
                params.height = startHeight + Math.round((targetHeight - startHeight) * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(durationMs);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }
}

/*
 * An AppCompatImageView whose alpha follows the right-arrow set, which times its fade-ins to the
 * device icon's left swings when both sets start together. Each onDraw restarts the set while
 * shouldAnimate is true, and endAnimation ends the held set.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.SMPano;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.quatador.mobile.ads.sponsoredmoments.utils.AnimationUtils;

public class SMPanoRightIcon extends AppCompatImageView {
    /**
     * Phase one only; the second fade-in runs in a set created by this set's end listener.
     */
    public final AnimatorSet rightArrowAnimatorSet;
    public boolean shouldAnimate = true;

    public SMPanoRightIcon(Context context) {
        super(context);
        rightArrowAnimatorSet = AnimationUtils.getPanoRightArrowAnimatorSet(this);
    }

    public SMPanoRightIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        rightArrowAnimatorSet = AnimationUtils.getPanoRightArrowAnimatorSet(this);
    }

    public SMPanoRightIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rightArrowAnimatorSet = AnimationUtils.getPanoRightArrowAnimatorSet(this);
    }

    /**
     * Ends the set held in the field; the phase-two set is a separate object and is not referenced
     * here.
     */
    public void endAnimation() {
        AnimationUtils.endAnimationSet(rightArrowAnimatorSet);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With animation off there is no alpha reset, so the arrow stays at whatever alpha it last
        // reached.
        if (shouldAnimate) {
            AnimationUtils.endAndStartAnimatorSet(rightArrowAnimatorSet);
        }
    }

    /**
     * Read at the next draw; it does not stop a set already playing.
     */
    public void setShouldAnimate(boolean shouldAnimate) {
        this.shouldAnimate = shouldAnimate;
    }
}

/*
 * An AppCompatTextView that fades in, holds through all four device swings, then fades out, using
 * the set from getPanoTextAnimatorSet. Each onDraw restarts the set while shouldAnimate is true,
 * and endAnimation ends it.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.SMPano;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.quatador.mobile.ads.sponsoredmoments.utils.AnimationUtils;

public class SMPanoText extends AppCompatTextView {
    /**
     * Single-phase set with no end listener, so ending it leaves nothing else running.
     */
    public final AnimatorSet textAnimatorSet;
    public boolean shouldAnimate = true;

    public SMPanoText(Context context) {
        super(context);
        textAnimatorSet = AnimationUtils.getPanoTextAnimatorSet(this);
    }

    public SMPanoText(Context context, AttributeSet attrs) {
        super(context, attrs);
        textAnimatorSet = AnimationUtils.getPanoTextAnimatorSet(this);
    }

    public SMPanoText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textAnimatorSet = AnimationUtils.getPanoTextAnimatorSet(this);
    }

    /**
     * Ends the set at its final values, which leaves the text at alpha 0.
     */
    public void endAnimation() {
        AnimationUtils.endAnimationSet(textAnimatorSet);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With animation off the text keeps its current alpha; there is no reset to 1 as in the
        // CTA views.
        if (shouldAnimate) {
            AnimationUtils.endAndStartAnimatorSet(textAnimatorSet);
        }
    }

    /**
     * Read at the next draw; it does not stop a set already playing.
     */
    public void setShouldAnimate(boolean shouldAnimate) {
        this.shouldAnimate = shouldAnimate;
    }
}

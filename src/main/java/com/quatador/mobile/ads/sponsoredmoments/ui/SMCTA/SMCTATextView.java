/*
 * An AppCompatTextView whose alpha runs the fade in, hold and fade out built by
 * getCtaFadeAnimatorSet. onDraw draws the text, then restarts the set on every draw while
 * shouldAnimate is true, and otherwise pins alpha at 1.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.SMCTA;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.quatador.mobile.ads.sponsoredmoments.utils.AnimationUtils;

/**
 *  {@link TextView} which executes Fade in and Fade out animations on Text
 *  Instantiates via code or xml
 */
public class SMCTATextView extends AppCompatTextView {
    /**
     * Final and assigned in every constructor, so it is non-null once construction finishes.
     */
    public final AnimatorSet fadeAnimatorSet;
    public boolean shouldAnimate = true;

    public SMCTATextView(Context context) {
        super(context);
        fadeAnimatorSet = AnimationUtils.getCtaFadeAnimatorSet(this);
    }

    public SMCTATextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        fadeAnimatorSet = AnimationUtils.getCtaFadeAnimatorSet(this);
    }


    public SMCTATextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fadeAnimatorSet = AnimationUtils.getCtaFadeAnimatorSet(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The text is drawn first; the restart then rewinds the fade to its start delay on each
        // draw pass.
        if (shouldAnimate) {
            AnimationUtils.endAndStartAnimatorSet(fadeAnimatorSet);
        } else {
            // Keeps the text fully visible when animation is off, whatever alpha the set last
            // applied.
            setAlpha(1.0f);
        }
    }

    /**
     * Only onDraw reads the flag; the change shows at the next draw and does not stop a running
     * set.
     */
    public void setShouldAnimate(boolean shouldAnimate) {
        this.shouldAnimate = shouldAnimate;
    }
}

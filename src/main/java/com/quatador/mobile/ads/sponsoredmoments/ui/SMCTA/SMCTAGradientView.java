/*
 * A plain View whose alpha fades in, holds and fades out through the set built by
 * getCtaFadeAnimatorSet. Each onDraw restarts that set from the start while shouldAnimate is true.
 * When shouldAnimate is false the view is drawn fully opaque instead, and the set is not ended.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.SMCTA;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.quatador.mobile.ads.sponsoredmoments.utils.AnimationUtils;

/**
 * {@link View} which plays a fade in and fade out animation each time {@link View#onDraw(Canvas)} is executed
 */
public class SMCTAGradientView extends View {
    /**
     * Public and not final, so it can be replaced after construction; onDraw restarts whatever set
     * it holds, and endAndStartAnimatorSet skips a null one.
     */
    public AnimatorSet fadeAnimatorSet;
    public boolean shouldAnimate = true;

    public SMCTAGradientView(Context context) {
        super(context);
        // Built after super() in every constructor because the factory reads integer resources
        // through getContext().
        fadeAnimatorSet = AnimationUtils.getCtaFadeAnimatorSet(this);
    }

    public SMCTAGradientView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        fadeAnimatorSet = AnimationUtils.getCtaFadeAnimatorSet(this);
    }


    public SMCTAGradientView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fadeAnimatorSet = AnimationUtils.getCtaFadeAnimatorSet(this);
    }

    public SMCTAGradientView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        fadeAnimatorSet = AnimationUtils.getCtaFadeAnimatorSet(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Every draw pass rewinds the fade to its start delay, so any redraw during playback
        // starts the sequence over.
        if (shouldAnimate) {
            AnimationUtils.endAndStartAnimatorSet(fadeAnimatorSet);
        } else {
            // Forces full opacity so a view with animation off is not left at a mid-fade or
            // faded-out alpha.
            setAlpha(1.0f);
        }
    }

    /**
     * Read only in onDraw, so the change shows at the next draw; it neither invalidates the view
     * nor stops a set already playing.
     */
    public void setShouldAnimate(boolean shouldAnimate) {
        this.shouldAnimate = shouldAnimate;
    }
}

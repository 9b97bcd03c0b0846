/*
 * An AppCompatImageView that, while shouldAnimate is true, restarts the pano device set on every
 * draw: fade in, two rounds of a right and a left swing, then fade out. Unlike the CTA views,
 * turning animation off leaves alpha where it was. endAnimation ends the set held in the field.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.SMPano;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.quatador.mobile.ads.sponsoredmoments.utils.AnimationUtils;

public class SMPanoDeviceIcon extends AppCompatImageView {
    /**
     * Holds phase one only; the repeat of the swings and the fade-out run in a separate set
     * started from this set's end listener.
     */
    public final AnimatorSet deviceAnimatorSet;
    public boolean shouldAnimate = true;

    public SMPanoDeviceIcon(Context context) {
        super(context);
        deviceAnimatorSet = AnimationUtils.getPanoDeviceAnimatorSet(this);
    }

    public SMPanoDeviceIcon(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        deviceAnimatorSet = AnimationUtils.getPanoDeviceAnimatorSet(this);
    }

    public SMPanoDeviceIcon(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        deviceAnimatorSet = AnimationUtils.getPanoDeviceAnimatorSet(this);
    }

    /**
     * Ends the set held in the field; the phase-two set is a separate object and is not referenced
     * here.
     */
    public void endAnimation() {
        AnimationUtils.endAnimationSet(deviceAnimatorSet);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No else branch: with animation off the icon keeps its current alpha, rotation and
        // horizontal offset.
        if (shouldAnimate) {
            AnimationUtils.endAndStartAnimatorSet(deviceAnimatorSet);
        }
    }

    /**
     * Checked at the next draw; it does not stop playback already under way.
     */
    public void setShouldAnimate(boolean shouldAnimate) {
        this.shouldAnimate = shouldAnimate;
    }
}

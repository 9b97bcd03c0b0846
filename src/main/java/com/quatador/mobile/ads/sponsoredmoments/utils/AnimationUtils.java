/*
 * Builds the alpha, rotation and translation animator sets owned by the CTA and pano views, and
 * restarts them from those views' onDraw. The pano factories share one clock: the
 * start_fade_delay, fade_in_time and fade_out_time integer resources plus fixed 700 ms legs, so
 * the device icon, both arrows and the text line up when their sets start together. Three pano
 * sets chain a second phase: an end listener builds a fresh local AnimatorSet from animators
 * captured in the closure and starts it. endAndStartAnimatorSet detaches listeners around end() so
 * a restart does not also launch that second phase.
 */
package com.quatador.mobile.ads.sponsoredmoments.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import com.quatador.mobile.ads.sponsoredmoments.R;

public class AnimationUtils {

    /**
     * Writing S for start_fade_delay and F for fade_in_time, phase one fades in from S to S+F,
     * then swings right and left for 1400 ms each, ending at S+F+2800. Phase two repeats both
     * swings, ending at S+F+5600, then fades to alpha 0 over fade_out_time.
     */
    @NonNull
    public static AnimatorSet getPanoDeviceAnimatorSet(final View view) {
        final Context context = view.getContext();
        final int startDelay = context.getResources().getInteger(R.integer.start_fade_delay);
        final int fadeInTime = context.getResources().getInteger(R.integer.fade_in_time);
        final int fadeOutTime = context.getResources().getInteger(R.integer.fade_out_time);
        // Only an end value is given, so each animator starts from the property's current value at
        // the moment it starts.
        final ObjectAnimator deviceFadeInAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                                                                                          PropertyValuesHolder.ofFloat(
                                                                                                  "alpha", 1.0f));
        deviceFadeInAnimator.setStartDelay(startDelay);
        deviceFadeInAnimator.setDuration(fadeInTime);

        final ObjectAnimator deviceRightRotateAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                                                                                               PropertyValuesHolder.ofFloat(
                                                                                                       "rotationY",
                                                                                                       45f),
                                                                                               PropertyValuesHolder.ofFloat(
                                                                                                       "translationX",
                                                                                                       -100f));
        // With REVERSE and one repeat, the swing plays 700 ms out and 700 ms back to where it
        // began, so it lasts 1400 ms; the left swing below mirrors it with opposite signs.
        deviceRightRotateAnimator.setDuration(700L);
        deviceRightRotateAnimator.setRepeatMode(ValueAnimator.REVERSE);
        deviceRightRotateAnimator.setRepeatCount(1);

        final ObjectAnimator deviceLeftRotateAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                                                                                              PropertyValuesHolder.ofFloat(
                                                                                                      "rotationY",
                                                                                                      -45f),
                                                                                              PropertyValuesHolder.ofFloat(
                                                                                                      "translationX",
                                                                                                      100f));
        deviceLeftRotateAnimator.setDuration(700L);
        deviceLeftRotateAnimator.setRepeatMode(ValueAnimator.REVERSE);
        deviceLeftRotateAnimator.setRepeatCount(1);

        final ObjectAnimator deviceFadeOutAnimator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat(
                                                                                                   "alpha", 0.0f));
        deviceFadeOutAnimator.setDuration(fadeOutTime);

        // The returned set holds phase one only; callers that end or restart it never hold the
        // phase-two set.
        AnimatorSet animatorSet =  new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Phase two reuses the same swing animator instances, which phase one has finished
                // with by now, inside a new set that is not stored anywhere.
                final AnimatorSet deviceAnimatorSet = new AnimatorSet();
                deviceAnimatorSet.playSequentially(deviceRightRotateAnimator, deviceLeftRotateAnimator, deviceFadeOutAnimator);
                deviceAnimatorSet.start();
            }
        });
        // Only the fade-in carries a start delay, so the first swing begins at S+F.
        animatorSet.playSequentially(deviceFadeInAnimator, deviceRightRotateAnimator, deviceLeftRotateAnimator);

        return animatorSet;
    }

    /**
     * Phase one fades in and then out over 700 ms each, showing the arrow during the device's
     * first right swing (S+F to S+F+1400). Phase two waits 1400 ms, fades in from S+F+2800 during
     * the second right swing, then fades out over fade_out_time.
     */
    @NonNull
    public static AnimatorSet getPanoLeftArrowAnimatorSet(final View view) {
        Context context = view.getContext();
        int startDelay = context.getResources().getInteger(R.integer.start_fade_delay);
        final int fadeInTime = context.getResources().getInteger(R.integer.fade_in_time);
        final int fadeOutTime = context.getResources().getInteger(R.integer.fade_out_time);

        final ObjectAnimator leftArrowFadeInAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                                                                                             PropertyValuesHolder.ofFloat(
                                                                                                     "alpha", 1.0f));
        // S+F is the moment the device icon's fade-in ends and its first right swing begins.
        leftArrowFadeInAnimator.setStartDelay(startDelay + fadeInTime);
        leftArrowFadeInAnimator.setDuration(700L);

        final ObjectAnimator leftArrowFadeOutAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                                                                                              PropertyValuesHolder.ofFloat(
                                                                                                      "alpha", 0.0f));
        leftArrowFadeOutAnimator.setDuration(700L);

        // Despite their names, the text animators also target the passed view; they make up phase
        // two.
        final ObjectAnimator textFadeInAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                                                                                              PropertyValuesHolder.ofFloat(
                                                                                                      "alpha", 1.0f));
        textFadeInAnimator.setDuration(700L);
        // The 1400 ms wait covers the device's first left swing, so this fade-in starts at
        // S+F+2800, after phase one ends at S+F+1400.
        textFadeInAnimator.setStartDelay(1400L);

        final ObjectAnimator textFadeOutAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                                                                                              PropertyValuesHolder.ofFloat(
                                                                                                      "alpha", 0.0f));
        textFadeOutAnimator.setDuration(fadeOutTime);

        AnimatorSet rootAnimatorSet = new AnimatorSet();
        rootAnimatorSet.playSequentially(leftArrowFadeInAnimator, leftArrowFadeOutAnimator);
        rootAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                final AnimatorSet leftArrowAnimatorSet = new AnimatorSet();
                leftArrowAnimatorSet.playSequentially(textFadeInAnimator, textFadeOutAnimator);
                leftArrowAnimatorSet.start();
            }
        });
        return rootAnimatorSet;
    }

    /**
     * Mirrors the left arrow one swing later. Phase one fades in from S+F+1400 and out by
     * S+F+2800, covering the device's first left swing. Phase two waits 1400 ms, fades in from
     * S+F+4200 to S+F+4900 during the second left swing, then fades out over fade_out_time.
     */
    @NonNull
    public static AnimatorSet getPanoRightArrowAnimatorSet(final View view) {
        final Context context = view.getContext();
        final int startDelay = context.getResources().getInteger(R.integer.start_fade_delay);
        final int fadeInTime = context.getResources().getInteger(R.integer.fade_in_time);
        final int fadeOutTime = context.getResources().getInteger(R.integer.fade_out_time);

        final ObjectAnimator rightArrowFadeInAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                                                                                               PropertyValuesHolder.ofFloat(
                                                                                                       "alpha", 1.0f));
        rightArrowFadeInAnimator.setDuration(700L);
        // Adding 1400 skips both the device fade-in and its first right swing.
        rightArrowFadeInAnimator.setStartDelay(startDelay + fadeInTime + 1400L);

        final ObjectAnimator rightArrowFadeOutAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                                                                                               PropertyValuesHolder.ofFloat(
                                                                                                       "alpha", 0.0f));
        rightArrowFadeOutAnimator.setDuration(700L);

        // Despite their names, the text animators also target the passed view; they make up phase
        // two.
        final ObjectAnimator textFadeInAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                                                                                        PropertyValuesHolder.ofFloat(
                                                                                                "alpha", 1.0f));
        textFadeInAnimator.setDuration(700L);
        // The 1400 ms wait spans the device's second right swing, S+F+2800 to S+F+4200.
        textFadeInAnimator.setStartDelay(1400L);

        final ObjectAnimator textFadeOutAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                                                                                         PropertyValuesHolder.ofFloat(
                                                                                                 "alpha", 0.0f));
        textFadeOutAnimator.setDuration(fadeOutTime);

        AnimatorSet rootAnimatorSet = new AnimatorSet();
        rootAnimatorSet.playSequentially(rightArrowFadeInAnimator, rightArrowFadeOutAnimator);
        rootAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                final AnimatorSet textAnimatorSet = new AnimatorSet();
                textAnimatorSet.playSequentially(textFadeInAnimator, textFadeOutAnimator);
                textAnimatorSet.start();
            }
        });
        return rootAnimatorSet;
    }

    /**
     * Fades in over fade_in_time after start_fade_delay, holds, then fades out, with no end
     * listener and so no second phase. The 5600 ms delay equals four 1400 ms swings, so the
     * fade-out starts at S+F+5600, the same moment the device icon starts its own fade-out.
     */
    public static AnimatorSet getPanoTextAnimatorSet(final View view) {
        final Context context = view.getContext();
        final int startDelay = context.getResources().getInteger(R.integer.start_fade_delay);
        final int fadeInTime = context.getResources().getInteger(R.integer.fade_in_time);
        final int fadeOutTime = context.getResources().getInteger(R.integer.fade_out_time);
        final ObjectAnimator deviceFadeInAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                                                                                          PropertyValuesHolder.ofFloat(
                                                                                                  "alpha", 1.0f));
        deviceFadeInAnimator.setStartDelay(startDelay);
        deviceFadeInAnimator.setDuration(fadeInTime);
        final ObjectAnimator deviceFadeOutAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                                                                                           PropertyValuesHolder.ofFloat("alpha",
                                                                                                                        0.0f));
        deviceFadeOutAnimator.setDuration(fadeOutTime);
        deviceFadeOutAnimator.setStartDelay(5600L);
        AnimatorSet textAnimatorSet = new AnimatorSet();
        // The fade-out's own start delay is counted from the end of the fade-in, not from the
        // start of the set.
        textAnimatorSet.playSequentially(deviceFadeInAnimator, deviceFadeOutAnimator);
        return textAnimatorSet;
    }

    /**
     * Null is ignored; otherwise end() moves the set's animators to their final values. Only the
     * set passed in is ended, with its listeners still attached.
     */
    public static void endAnimationSet(AnimatorSet animatorSet) {
        if (animatorSet != null) {
            animatorSet.end();
        }
    }

    /**
     * Fades in after start_fade_delay over fade_in_time, stays at alpha 1 for active_duration,
     * then fades to 0 over fade_out_time, so one run lasts start_fade_delay + fade_in_time +
     * active_duration + fade_out_time. play(...).before(...) orders the two animators as
     * playSequentially would. No listener is added, so ending the set starts nothing else.
     */
    @NonNull
    public static AnimatorSet getCtaFadeAnimatorSet(final View view) {
        final Context context = view.getContext();
        final int startDelay = context.getResources().getInteger(R.integer.start_fade_delay);
        final int fadeInTime = context.getResources().getInteger(R.integer.fade_in_time);
        final int activeTime = context.getResources().getInteger(R.integer.active_duration);
        final int fadeOutTime = context.getResources().getInteger(R.integer.fade_out_time);
        final ObjectAnimator fadeInAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("alpha", 1.0f));
        fadeInAnimator.setStartDelay(startDelay);
        fadeInAnimator.setDuration(fadeInTime);

        final ObjectAnimator fadeOutAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("alpha", 0.0f));
        fadeOutAnimator.setStartDelay(activeTime);
        fadeOutAnimator.setDuration(fadeOutTime);

        AnimatorSet textAnimatorSet = new AnimatorSet();
        textAnimatorSet.play(fadeInAnimator).before(fadeOutAnimator);
        return textAnimatorSet;

    }

    /**
     * Restarts a set from its first animator. A null set is ignored, and a set that is not running
     * is simply started.
     */
    @NonNull
    public static void endAndStartAnimatorSet(AnimatorSet animatorSet) {
        // the onDraw method can be called multiple times when view state changes
        // end the animatorSet if it is already running
        if (animatorSet != null && animatorSet.isRunning()) {
            // getListeners() returns null when no listener was added, hence the empty list. The
            // copy lets the loop remove listeners without changing the list it is iterating over.
            final ArrayList<Animator.AnimatorListener> listeners = animatorSet.getListeners() == null
                    ? new ArrayList<Animator.AnimatorListener>()
                    : new ArrayList<>(animatorSet.getListeners());
            for (Animator.AnimatorListener listener : listeners) {
                animatorSet.removeListener(listener);
            }
            // With listeners detached, end() notifies no one, so the end listeners that launch a
            // pano second phase do not fire.
            animatorSet.end();
            for (Animator.AnimatorListener listener : listeners) {
                // Listeners are restored before start() so the restarted run still chains its
                // second phase when it ends.
                animatorSet.addListener(listener);
            }
            animatorSet.start();
        } else if (animatorSet != null) {
            animatorSet.start();
        }
    }
}

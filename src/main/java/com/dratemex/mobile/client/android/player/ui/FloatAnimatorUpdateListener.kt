package com.dratemex.mobile.client.android.player.ui

import android.animation.ValueAnimator

/**
 * Passes each animated float value of a [ValueAnimator] to [update].
 */
internal class FloatAnimatorUpdateListener(private val update: (Float) -> Unit) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        update(animation.animatedValue as Float)
    }
}

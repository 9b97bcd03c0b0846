package com.dratemex.mobile.client.android.player.ui

import android.animation.ValueAnimator

/**
 * Passes each animated int value of a [ValueAnimator] to [update].
 */
internal class IntAnimatorUpdateListener(private val update: (Int) -> Unit) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        update(animation.animatedValue as Int)
    }
}

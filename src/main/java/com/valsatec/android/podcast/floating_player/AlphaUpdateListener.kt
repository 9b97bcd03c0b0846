/*
 * Fades the player's container, sliding and trailing views together by copying a ValueAnimator's
 * Float value into each view's alpha.
 */
package com.valsatec.android.podcast.floating_player

import android.animation.ValueAnimator

class AlphaUpdateListener(private val playerView: ExpandablePlayerView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val alpha = animation.animatedValue as Float
        playerView.containerView.alpha = alpha
        playerView.slidingView.alpha = alpha
        playerView.trailingView.alpha = alpha
    }

}

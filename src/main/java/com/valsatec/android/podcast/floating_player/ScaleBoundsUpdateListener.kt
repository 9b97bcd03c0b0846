/*
 * Scales the player's content view uniformly, applying each animated Float to both scaleX and
 * scaleY.
 */
package com.valsatec.android.podcast.floating_player

import android.animation.ValueAnimator

class ScaleBoundsUpdateListener(private val playerView: ExpandablePlayerView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val scale = animation.animatedValue as Float
        playerView.contentView.scaleX = scale
        playerView.contentView.scaleY = scale
    }
}

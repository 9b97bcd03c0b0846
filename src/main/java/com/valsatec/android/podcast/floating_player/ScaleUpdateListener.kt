/*
 * Applies each animated Float as an equal horizontal and vertical scale on the player's content
 * view.
 */
package com.valsatec.android.podcast.floating_player

import android.animation.ValueAnimator

class ScaleUpdateListener(private val playerView: ExpandablePlayerView) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val scale = animation.animatedValue as Float
        playerView.contentView.scaleX = scale
        playerView.contentView.scaleY = scale
    }
}

/*
 * Expands the player's sliding view to each animated Int width, revealing it once the width is
 * positive, and resizes the container to the sum of the sliding, trailing and content widths.
 */
package com.valsatec.android.podcast.floating_player

import android.animation.ValueAnimator
import android.view.View

class SlideInWidthUpdateListener(private val playerView: ExpandablePlayerView) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val newWidth = animation.animatedValue as Int
        val slidingView = playerView.slidingView
        val containerView = playerView.containerView
        val trashView = playerView.trailingView
        val contentView = playerView.contentView

        slidingView.layoutParams.width = newWidth
        if (newWidth > 0) {
            slidingView.visibility = View.VISIBLE
            playerView.titleView.isSelected = true
        }
        slidingView.requestLayout()

        // show the container once the animation is past 10%
        if (animation.animatedFraction > 0.1f) {
            containerView.visibility = View.VISIBLE
            containerView.layoutParams.width =
                (newWidth + trashView.layoutParams.width + contentView.layoutParams.width)
            containerView.requestLayout()
            trashView.visibility = View.VISIBLE
            // Shifts the trailing view left by the sliding width plus its own width; for example,
            // newWidth 100 and trailing width 48 give translationX -148.
            trashView.translationX = -(newWidth + trashView.layoutParams.width).toFloat()
        }
    }

}

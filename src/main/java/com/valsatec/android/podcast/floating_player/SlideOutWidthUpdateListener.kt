/*
 * Shrinks the sliding view to each animated Int width and hides it once it is narrower than the
 * content view. Until 85% of the animation, the container and trailing view stay sized and offset;
 * after that, both are hidden.
 */
package com.valsatec.android.podcast.floating_player

import android.animation.ValueAnimator
import android.view.View

class SlideOutWidthUpdateListener(private val playerView: ExpandablePlayerView) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val newWidth = animation.animatedValue as Int
        val slidingView = playerView.slidingView
        val containerView = playerView.containerView
        val trashView = playerView.trailingView
        val contentView = playerView.contentView

        slidingView.layoutParams.width = newWidth
        if (newWidth < contentView.layoutParams.width) {
            slidingView.visibility = View.GONE
        }
        slidingView.requestLayout()

        // hide after 85%
        if (animation.animatedFraction > 0.85f) {
            containerView.visibility = View.GONE
            trashView.visibility = View.GONE
        } else {
            // The container width sums the sliding, content and trailing widths; for example, 100
            // + 56 + 48 = 204 pixels.
            containerView.layoutParams.width =
                (newWidth + contentView.layoutParams.width + trashView.layoutParams.width)
            containerView.requestLayout()
            trashView.translationX = -(newWidth + trashView.layoutParams.width).toFloat()
        }


    }

}

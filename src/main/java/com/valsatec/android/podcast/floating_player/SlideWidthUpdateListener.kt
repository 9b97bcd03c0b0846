/*
 * Collapses the sliding view as the slide-out listener does, but sizes the container from the
 * sliding view's translationX rather than from the content width.
 */
package com.valsatec.android.podcast.floating_player

import android.animation.ValueAnimator
import android.view.View

class SlideWidthUpdateListener(private val playerView: ExpandablePlayerView) : ValueAnimator.AnimatorUpdateListener {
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

        // always hide after 85%
        if (animation.animatedFraction > 0.85f) {
            containerView.visibility = View.GONE
            trashView.visibility = View.GONE
        } else {
            // The Float sum is truncated by toInt; for example, newWidth 100, translationX 12.5
            // and trailing width 48 give 160.
            containerView.layoutParams.width =
                (newWidth + slidingView.translationX + trashView.layoutParams.width).toInt()
            containerView.requestLayout()
            // Unlike the other slide listeners, this trailing offset omits the trailing view's own
            // width.
            trashView.translationX = -(newWidth + slidingView.translationX)
        }
    }

}

/*
 * Slides an image view toward the right edge with a tilt while a RecyclerView flings, and brings
 * it back when the list reaches the top. attachWithRecyclerView registers the scroll listener that
 * drives both moves. If a listener is given, it receives both events instead, and the built-in
 * animations do not run. Sliding out stops the image's GIF playback, and sliding in restarts it.
 * Both animations run for 200 ms, and sliding out decelerates while sliding in accelerates.
 */
package com.yahoo.mobile.client.android.mcs.ui.animator

import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.mcs.ui.MCSImageView
import com.yahoo.mobile.client.android.mcs.util.MCSViewUtils

/**
 * The animator controlling how the image view is sliding in and out
 */
class MCSCornerSlideImageAnimator(
    private val imageView: MCSImageView,
    private var listener: MCSCornerSlideImageListener? = null,
) {
    companion object {
        // Campaign image animation duration
        private const val CAMPAIGN_IMAGE_ANIMATION_DURATION = 200
    }

    /**
     * Scroll-driven sliding happens only after this is called; each call adds the same listener
     * object to the given list.
     */
    fun attachWithRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(scrollingCallbackAction)
    }

    fun playSlideInAnimation() {
        imageView.startGifAnimation()
        // A translation and rotation of zero return the image to its laid-out position and angle.
        imageView.animate()
            .translationX(0f)
            .rotation(0f)
            .setDuration(CAMPAIGN_IMAGE_ANIMATION_DURATION.toLong())
            .setInterpolator(AccelerateInterpolator())
            .start()
    }

    fun playSlideOutAnimation() {
        val layoutParams = imageView.layoutParams as? ViewGroup.MarginLayoutParams
        val marginRight = layoutParams?.marginEnd ?: 0
        val screenWidth = MCSViewUtils.getScreenWidth(imageView.context)
        // Slide out the image
        val translateX = (screenWidth - imageView.left + marginRight) / 2f
        imageView.stopGifAnimation()

        imageView.animate()
            .translationX(translateX)
            .rotation(-30f)
            .setDuration(CAMPAIGN_IMAGE_ANIMATION_DURATION.toLong())
            .setInterpolator(DecelerateInterpolator())
            .start()
    }

    private val scrollingCallbackAction: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // RecyclerView's only other scroll state is SETTLING, so this runs only while a
                // fling or programmatic scroll is settling.
                if (newState != RecyclerView.SCROLL_STATE_DRAGGING && newState != RecyclerView.SCROLL_STATE_IDLE) {
                    // Let the listener handle it if there is one
                    listener?.onSlidingOutImage() ?: playSlideOutAnimation()
                }
            }

            // This runs on every scroll callback while nothing is left above, so the slide-in can
            // be started again many times at the top.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // This happens when scrolling is at the top
                if (!recyclerView.canScrollVertically(-1)) {
                    // Let the listener handle it if there is one
                    listener?.onSlidingInImage() ?: playSlideInAnimation()
                }
            }
        }
}

package com.yahoo.mobile.client.android.abu.core.behavior

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.annotation.IntDef
import com.yahoo.mobile.client.android.abu.core.utils.DisplayUtils

/**
 * A utility class for [BrowserBehavior] to manipulate [View] attach to [BrowserBehavior].
 *
 * <ul><li>Animate the visibility of child view.
 * <li/>Calculate the offset of layouted child view in case its top is out of parenet area.</ul>
 */
class BrowserBehaviorUtils(val context: Context) {

    /**
     * One animator is reused for every call; its update listener captures the first child passed,
     * so later calls move that same view.
     */
    private var offsetAnimator: ValueAnimator? = null
    /**
     * Sign of the slide direction: APP_BAR (-1) slides up, BOTTOM_NAVI (1) slides down.
     */
    private var viewTypeFactor = -1

    val actionbarSize: Float = DisplayUtils.getActionBarSize(context).toFloat()

    var animationThreshold = 0f

    private var targetHeight: Int = 0

    /**
     * Animate the visibility of child view
     */
    private fun animateBarVisibility(child: View, isVisible: Boolean) {

        if (offsetAnimator == null) {
            offsetAnimator = ValueAnimator().apply {
                interpolator = DecelerateInterpolator()
                duration = ANIMATION_DURATION
                addUpdateListener { child.translationY = it.animatedValue as Float }
            }
        } else {
            offsetAnimator?.cancel()
        }

        // Hidden position is height times direction, e.g. a 56px app bar hides at -56f and a 48px
        // bottom bar at 48f.
        val offset = if (isVisible) 0f else (viewTypeFactor * targetHeight).toFloat()
        // Starts from the current translation so a cancelled animation continues smoothly instead
        // of jumping.
        offsetAnimator?.setFloatValues(child.translationY, offset)
        offsetAnimator?.start()
    }

    fun animateChildView(child: View, scrolledDy: Float, @ChildViewType type: Int) {
        viewTypeFactor = type
        targetHeight = child.getSlideOffset(type)
        // Half the slide distance, signed by direction, e.g. APP_BAR with 56px gives -28f.
        animationThreshold = viewTypeFactor * targetHeight * THRESHOLD_RATIO
        val isVisible: Boolean

        when (type) {
            APP_BAR -> {
                // Scrolled past the negative threshold means hide; the naming is inverted, so true
                // here leads to hiding the bar.
                isVisible = scrolledDy <= animationThreshold
                if (isVisible) animateBarVisibility(child, false)
                else animateBarVisibility(child, true)
            }

            BOTTOM_NAVI -> {
                // Mirror of the app bar case with a positive threshold; true leads to hiding the
                // bar.
                isVisible = scrolledDy >= animationThreshold
                if (isVisible) animateBarVisibility(child, false)
                else animateBarVisibility(child, true)
            }

            else -> {
            }
        }
    }

    /**
     * Cancel the animation
     */
    fun cancelAnimation() {
        offsetAnimator?.cancel()
    }

    companion object {
        private const val TAG = "BrowserBehaviorUtils"
        private const val ANIMATION_DURATION = 80L

        const val UNKNOW_VISIBILITY = -1
        const val APP_BAR_GONE = 0
        const val APP_BAR_VISIBLE = 1

        /**
         * The fraction of child height.
         * that is used as a threshold to trigger the whether should animate the appearance of the view.
         */
        private const val THRESHOLD_RATIO = 0.5f

        /**
         * Values double as the sign multiplier used for offsets and thresholds.
         */
        const val APP_BAR = -1
        const val BOTTOM_NAVI = 1

        @Retention(AnnotationRetention.SOURCE)
        @IntDef(APP_BAR, BOTTOM_NAVI)
        annotation class ChildViewType

        @Retention(AnnotationRetention.SOURCE)
        @IntDef(UNKNOW_VISIBILITY, APP_BAR_GONE, APP_BAR_VISIBLE)
        annotation class AppbarVisibility
    }
}

package com.yahoo.mobile.client.android.abu.common.behavior

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.annotation.IntDef
import com.yahoo.mobile.client.android.abu.common.utils.ContextUtils
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class BrowserBehaviorUtils(
    val context: Context
) {
    private var offsetAnimator: ValueAnimator? = null

    private var viewTypeFactor = UNKNOW_VISIBILITY
    private var targetHeight: Int
    val actionbarSize: Float = ContextUtils.getActionBarSize(context).toFloat()

    var animationThreshold: Float = 0f

    init {
        targetHeight = 0
    }

    private fun animateBarVisibility(child: View, isVisible: Boolean) {
        // One animator is made lazily and reused; the update listener binds the first child passed
        // in, so later calls should pass the same view.
        if (offsetAnimator == null) {
            offsetAnimator =
                ValueAnimator().apply {
                    interpolator = DecelerateInterpolator()
                    duration = ANIMATION_DURATION
                }

            offsetAnimator?.addUpdateListener { animation ->
                child.translationY = animation.animatedValue as Float
            }
        } else {
            // Cancels any running slide before retargeting so two animations never fight over
            // translationY.
            offsetAnimator?.cancel()
        }

        // Hidden means sliding by the full offset in the bar's direction: APP_BAR (-1) moves up by
        // its height, BOTTOM_NAVI (1) moves down.
        val targetValue = if (isVisible) 0f else targetHeight.toFloat() * viewTypeFactor
        // Starts from the current translation, so a cancelled run resumes from where it stopped
        // instead of jumping.
        offsetAnimator?.setFloatValues(child.translationY, targetValue)
        offsetAnimator?.start()
    }

    fun animateChildView(
        child: View,
        scrolledDy: Float,
        viewTypeFactor: Int
    ) {
        this.viewTypeFactor = viewTypeFactor
        // Computed on every call, so height changes since the last scroll are picked up.
        targetHeight = child.getSlideOffset(viewTypeFactor)
        // The threshold takes the factor's sign: with a 100px bar it is -50 for APP_BAR and +50
        // for BOTTOM_NAVI.
        this.animationThreshold = targetHeight * THRESHOLD_RATIO * viewTypeFactor

        // Any factor other than APP_BAR or BOTTOM_NAVI animates nothing, though the fields above
        // are still updated.
        when (viewTypeFactor) {
            APP_BAR -> {
                // App bar logic:
                // For: scrolling down -> negative dy -> threshold is negative. (go to closed)
                //      scrolling up -> positive dy -> threshold is positive. (go to open)
                if (scrolledDy <= animationThreshold) {
                    // scrolled beyond the threshold. (Threshold is negative here).
                    // Should close
                    animateBarVisibility(child, false) // hide it
                } else {
                    // still before reaching the threshold.
                    // Should open
                    animateBarVisibility(child, true) // show it
                }
            }

            BOTTOM_NAVI -> {
                // Bottom navi logic:
                // For: scrolling down -> positive dy -> threshold is positive. (go to closed)
                //      scrolling up -> negative dy -> threshold is negative. (go to open)
                if (scrolledDy >= animationThreshold) {
                    // scrolled beyond the threshold. (Threshold is positive here).
                    // Should close.
                    animateBarVisibility(child, false)
                } else {
                    // still before reaching the threshold.
                    // Should open.
                    animateBarVisibility(child, true)
                }
            }
        }
    }

    fun cancelAnimation() {
        offsetAnimator?.cancel()
    }

    companion object {
        private const val TAG = "BrowserBehaviorUtils"

        private const val ANIMATION_DURATION: Long = 80L
        private const val THRESHOLD_RATIO = 0.5f
        /**
         * Shares -1 with APP_BAR; the two belong to different IntDef sets.
         */
        const val UNKNOW_VISIBILITY = -1
        const val APP_BAR_GONE: Int = 0
        const val APP_BAR_VISIBLE: Int = 1
        /**
         * These values are the sign multipliers used for offsets and thresholds, not just tags.
         */
        const val APP_BAR: Int = -1
        const val BOTTOM_NAVI: Int = 1

        @IntDef(UNKNOW_VISIBILITY, APP_BAR_GONE, APP_BAR_VISIBLE)
        @Retention(AnnotationRetention.SOURCE)
        annotation class AppbarVisibility

        @IntDef(APP_BAR, BOTTOM_NAVI)
        @Retention(AnnotationRetention.SOURCE)
        annotation class ChildViewType
    }
}

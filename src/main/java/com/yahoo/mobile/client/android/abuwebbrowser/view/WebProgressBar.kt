/*
 * Shows page-load progress as a bar that animates toward each reported value and fades out when
 * loading completes. setLoadProgress clamps the value and restarts one shared ObjectAnimator from
 * the current progress to the target. When that animator ends at the maximum on a visible bar, its
 * listener fades the bar and later sets it GONE, so enableLoading must show it again.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar
import com.yahoo.mobile.client.android.abuwebbrowser.R
import kotlin.math.max
import kotlin.math.min

class WebProgressBar : ProgressBar {

    /**
     * Initialized before any constructor body runs, so createProgressAnimator can use it as the
     * animator's end value.
     */
    private val maxProgress = context.resources.getInteger(R.integer.browser_progressBarMax)

    private fun createProgressAnimator(): ObjectAnimator {

        return ObjectAnimator.ofInt(this, "progress", 0, maxProgress)
                .setDuration(1000)
                .apply {
                    interpolator = DecelerateInterpolator()
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            // Android also calls onAnimationEnd after cancel, so this check stops
                            // a cancelled or partial run from hiding the bar.
                            if (progress == maxProgress && visibility == View.VISIBLE) {
                                val animation: Animation = AlphaAnimation(1.0f, 0.0f)
                                animation.duration = 500
                                animation.interpolator = AccelerateInterpolator()
                                animation.fillAfter = true
                                // The hide runs 100 ms after the 500 ms fade ends, and fillAfter
                                // keeps the bar transparent until then; with no handler, nothing
                                // is posted.
                                handler?.postDelayed({
                                    hideBar(this@WebProgressBar)
                                }, 600)
                                startAnimation(animation)
                            }
                        }
                    }
                )}
    }

    private fun hideBar(bar: WebProgressBar) {
        bar.clearAnimation()
        bar.visibility = View.GONE
    }

    constructor(context: Context) : super(context) {
        progressAnimator = createProgressAnimator()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        progressAnimator = createProgressAnimator()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        progressAnimator = createProgressAnimator()
    }

    /**
     * It has no initializer, so every constructor must assign it.
     */
    private val progressAnimator: ObjectAnimator

    fun disableLoading() {
        visibility = View.GONE
    }

    fun enableLoading() {
        visibility = View.VISIBLE
    }

    fun setLoadProgress(progress: Int) {
        // Clamps the target, e.g. 150 becomes 100 if maxProgress were 100.
        val bigProgress = min(max(0, progress), maxProgress)

        // A bar already at maximum ignores repeated maximum reports, but any other value first
        // drops it back so a new load can animate upward.
        if (this.progress == maxProgress) {
            // when the progress has already been at maximum, block the bad behavior
            if (progress == maxProgress) {
                return
            }

            setProgress(progress)
        }

        // setup the progress bar
        if (getProgress() < bigProgress) {
            // Progress only moves forward: at 30, a report of 80 animates from 30 to 80 in one
            // second, while a report of 10 changes nothing.
            if (progressAnimator.isRunning) {
                progressAnimator.cancel()
            }
            progressAnimator.setIntValues(getProgress(), bigProgress)
            progressAnimator.start()
        }
    }
}

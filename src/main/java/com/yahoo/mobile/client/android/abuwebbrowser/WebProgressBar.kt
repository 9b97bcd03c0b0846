package com.yahoo.mobile.client.android.abuwebbrowser

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar

/**
 * It is a container for showing the web page loading progress
 */
class WebProgressBar : ProgressBar {
    //region constructors
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    //endregion

    //region private var&method
    private val maxProgress = context.resources.getInteger(R.integer.browser_progressBarMax)
    /**
     * Animates the "progress" property through its setter; the end values are replaced on every
     * setLoadProgress call, so the 0 to maxProgress range here is only a starting value.
     */
    private val progressAnimator = ObjectAnimator.ofInt(this, "progress", 0, maxProgress).setDuration(1000)

    init {
        progressAnimator.interpolator = DecelerateInterpolator()
        progressAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Only fades out when the run ended exactly at the maximum and the bar is still
                // shown; a run canceled early by a newer target also reaches this callback, and it
                // is filtered out here.
                if (progress == maxProgress && visibility == View.VISIBLE) {
                    val fadeOut = AlphaAnimation(1.0f, 0.0f)
                    fadeOut.duration = 500
                    fadeOut.interpolator = AccelerateInterpolator()
                    fadeOut.fillAfter = true
                    // hide the bar once the fade-out animation has finished
                    handler?.postDelayed({
                        clearAnimation()
                        visibility = View.INVISIBLE
                    }, 600)
                    startAnimation(fadeOut)
                }
            }
        })
    }
    //endregion

    //region address container pub methods
    /**
     * Show the progress bar
     */
    fun enableLoading() {
        this.visibility = View.VISIBLE
    }

    /**
     * Hide the progress bar
     */
    fun disableLoading() {
        this.visibility = View.INVISIBLE
    }

    /**
     * Set progress number, clamped to 0..maxProgress for the animation target
     *
     * @param newProgress the new progress value
     */
    fun setLoadProgress(newProgress: Int) {
        val index: Int = when {
            newProgress < 0 -> 0
            newProgress > maxProgress -> maxProgress
            else -> newProgress
        }
        // A finished bar restarts from the raw new value, not the clamped one, so a negative input
        // sets progress below zero before animating.
        if (this.progress == maxProgress) {
            if (newProgress == maxProgress) {
                return //already complete
            } else {
                this.progress = newProgress //restart position
            }
        }
        // Progress only moves forward; a lower target is ignored. For example, at 30 a call with
        // 20 does nothing, and a call with 70 animates from 30 to 70.
        if (this@WebProgressBar.progress < index) {
            if (progressAnimator.isRunning) {
                progressAnimator.cancel()
            }
            //smooth progress bar progress increase
            progressAnimator.setIntValues(progress, index)
            progressAnimator.start()
        }
    }
    //endregion
}

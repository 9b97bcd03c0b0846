/*
 * Runs a frame-counted animation on the Choreographer. start posts a callback, and each doFrame
 * passes the frame fraction through the interpolator to onFrame, then reposts itself until the
 * last frame. The frame count scales with the system animator duration setting.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.anim

import android.content.Context
import android.provider.Settings
import android.view.Choreographer
import android.view.animation.Interpolator

/**
 * FrameAnimator class. Associate with certain frames and interpolator.
 */
abstract class FrameAnimator constructor(
    context: Context,
    numberOfFrames: Int,
    private val interpolator: Interpolator
) : Choreographer.FrameCallback {
    private val numberOfFrames: Int
    private val choreographer: Choreographer
    private var currentFrame: Int = 0
    private var animationListener: AnimationListener? = null
    private var cancelled: Boolean = false

    interface AnimationListener {

        fun onAnimationStart()

        fun onAnimationCancelled()

        fun onAnimationEnd()
    }

    init {
        val frames = numberOfFrames
        // The product is truncated: 30 frames at scale 0.5 gives 15, and scale 0 gives 0. The
        // setting defaults to 1.0 when absent.
        this.numberOfFrames = (frames * Settings.Global.getFloat(context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f)).toInt()
        choreographer = Choreographer.getInstance()
    }

    // Must call this method to start animation
    fun start() {
        queueNextFrame()
    }

    abstract fun onFrame(interpolatedTime: Float)

    private fun queueNextFrame() {
        choreographer.postFrameCallback(this)
    }

    fun setAnimationListener(animationListener: AnimationListener?) {
        this.animationListener = animationListener
    }

    fun cancel() {
        // The callback that is already posted still runs but returns at once, so no further frames
        // or end callback follow.
        cancelled = true
        animationListener?.onAnimationCancelled()
    }

    override fun doFrame(frameTimeNanos: Long) {
        if (cancelled) {
            return
        }

        if (currentFrame == 0) {
            animationListener?.onAnimationStart()
        }

        // With 0 frames this is 0/0, which is NaN and maps to the final value 1.0, so start and
        // end both fire on that one call.
        var interpolatedTime = currentFrame.toFloat() / numberOfFrames
        if (interpolatedTime.isNaN()) {
            interpolatedTime = 1.0f
        } else {
            interpolatedTime = interpolator.getInterpolation(interpolatedTime)
        }

        onFrame(interpolatedTime)

        if (currentFrame == numberOfFrames) {
            // this can be 0
            animationListener?.onAnimationEnd()
        }

        // Frames 0 through numberOfFrames are all drawn, so 15 frames means 16 onFrame calls.
        if (currentFrame < numberOfFrames) {
            currentFrame++
            queueNextFrame()
        }
    }
}

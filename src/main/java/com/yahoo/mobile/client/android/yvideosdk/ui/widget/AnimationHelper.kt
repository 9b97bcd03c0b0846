/*
 * Animates a view by moving and resizing it, either to a fixed rectangle or toward another view,
 * using a FrameAnimator with an accelerate-decelerate curve. Each public animate call returns a
 * DelayedAnimation at once. If the views involved are not laid out yet or are in a layout pass,
 * the real animation starts from a one-shot global layout listener, so the caller can cancel
 * before it begins. Each frame writes view.x and view.y and the layout params' width and height,
 * interpolating linearly from the start values by interpolatedTime. The rect variant starts from
 * the view's global rect shifted by the activity content offset, while the view variant reads the
 * target's screen position on every frame.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.widget

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.view.ViewCompat
import com.yahoo.mobile.client.android.yvideosdk.ui.android.AnimationListenerAdapter
import com.yahoo.mobile.client.android.yvideosdk.ui.anim.FrameAnimator
import com.yahoo.mobile.client.android.yvideosdk.util.ActivityUtil
import com.yahoo.mobile.client.android.yvideosdk.util.WindowUtils

/**
 * Factory to help animating some view
 */
internal class AnimationHelper(private val context: Context) {

    /**
     * Animate a view from it's current location to an end location
     */
    fun animate(
        view: View,
        endLocation: Rect,
        animationListenerAdapter: AnimationListenerAdapter
    ): DelayedAnimation {
        val animation = DelayedAnimation()

        // Geometry is read only when the view has been laid out and is not being laid out right
        // now. Otherwise the start waits for the next global layout.
        if (ViewCompat.isLaidOut(view) && !ViewCompat.isInLayout(view)) {
            animate(animation, view, endLocation, animationListenerAdapter)
        } else {
            view.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        animate(animation, view, endLocation, animationListenerAdapter)
                        // Removed after the first callback, so the animation starts once and not
                        // on every later layout pass.
                        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            )
        }

        // This may be returned before the animation has started, and cancel on it works in either
        // case.
        return animation
    }

    /**
     * Animate a view from it's current location to an end location
     */
    private fun animate(
        delayedAnimation: DelayedAnimation,
        view: View,
        endLocation: Rect,
        animationListenerAdapter: AnimationListenerAdapter?
    ) {
        animateInternal(delayedAnimation, view, endLocation, animationListenerAdapter)
    }

    /**
     * Animate a [View] from its current location to match another [View]
     */
    fun animate(
        view: View,
        targetView: View,
        animationListenerAdapter: AnimationListenerAdapter?
    ): DelayedAnimation {
        val animation = DelayedAnimation()

        if (ViewCompat.isLaidOut(view) && !ViewCompat.isInLayout(view)) {
            // Both views must be ready. When view is ready but the target is not, the wait is on
            // the target's tree.
            if (ViewCompat.isLaidOut(targetView) && !ViewCompat.isInLayout(targetView)) {
                animate(animation, view, targetView, animationListenerAdapter)
            } else {
                targetView.viewTreeObserver.addOnGlobalLayoutListener(
                    object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            animate(animation, view, targetView, animationListenerAdapter)
                            targetView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                    }
                )
            }
        } else {
            // When view itself is not ready, the wait is on view's tree only, and the target's
            // state is not checked again when the listener fires.
            view.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        animate(animation, view, targetView, animationListenerAdapter)
                        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            )
        }

        return animation
    }

    /**
     * Animate a [View] from its current location to match another [View]
     */
    fun animate(
        delayedAnimation: DelayedAnimation,
        view: View,
        targetView: View,
        animationListenerAdapter: AnimationListenerAdapter?
    ) {
        // This overload takes an existing DelayedAnimation and starts at once, with no layout
        // check.
        animateInternal(delayedAnimation, view, targetView, animationListenerAdapter)
    }

    /**
     * Moves and resizes [view] from its current global rect to [endLocation].
     */
    private fun animateInternal(
        delayedAnimation: DelayedAnimation,
        view: View,
        endLocation: Rect,
        animationListenerAdapter: AnimationListenerAdapter?
    ) {
        // Determine the offset to global coordinate system.
        val initialRect = Rect()
        // The offset below is the visible rect of the activity content area. It stays all zero if
        // no activity is found from the context.
        WindowUtils.getAbsoluteGlobalRect(view, initialRect)
        val globalOffset = Rect()
        val activity = ActivityUtil.scanForActivity(view.context)
        if (activity != null) {
            WindowUtils.getContentGlobalVisibleRect(activity, globalOffset)
        }

        // Subtracting the offset's top and left shifts opposite edges equally, so width and height
        // are unchanged. For example, a global top of 300 with a content top of 80 gives a start
        // top of 220.
        initialRect.top -= globalOffset.top
        val startTop = initialRect.top
        initialRect.bottom -= globalOffset.top
        initialRect.left -= globalOffset.left
        val startLeft = initialRect.left
        initialRect.right -= globalOffset.left

        // The translation is the difference between top-left corners. For example, a startLeft of
        // 40 and an endLocation.left of 0 give -40.
        val xTranslation = (endLocation.left - startLeft).toFloat()
        val yTranslation = (endLocation.top - startTop).toFloat()

        val animator: FrameAnimator = object :
            FrameAnimator(context, 18, AccelerateDecelerateInterpolator()) {
            override fun onFrame(interpolatedTime: Float) {
                // At interpolatedTime 0 the view sits at the shifted start corner, and at 1 it
                // sits at endLocation's corner.
                view.x = initialRect.left + xTranslation * interpolatedTime
                view.y = initialRect.top + yTranslation * interpolatedTime
                // For example, a start width of 200 and an end width of 400 give a scale of 2, so
                // at 0.5 the width is 200 * 1.5 = 300.
                val scaleWidth = endLocation.width().toFloat() / initialRect.width()
                val scaleHeight = endLocation.height().toFloat() / initialRect.height()
                val layoutParams = view.layoutParams
                layoutParams.width =
                    ((initialRect.width() * (1.0f + (scaleWidth - 1.0f) * interpolatedTime))).toInt()
                layoutParams.height =
                    ((initialRect.height() * (1.0f + (scaleHeight - 1.0f) * interpolatedTime))).toInt()
                // Setting layoutParams again requests a layout, so the new size takes effect.
                view.layoutParams = layoutParams
            }
        }
        // The listener may be null here.
        animator.setAnimationListener(animationListenerAdapter)
        delayedAnimation.start(animator)
    }

    /**
     * Moves and resizes [view] to follow the on-screen location and size of [targetView].
     */
    private fun animateInternal(
        delayedAnimation: DelayedAnimation,
        view: View,
        targetView: View,
        animationListenerAdapter: AnimationListenerAdapter?
    ) {
        // The start position in the parent, the start position on screen and the start size are
        // captured once. Each frame then compares the target's current screen position with the
        // screen start.
        val originalContainerX = view.x
        val originalContainerY = view.y
        val windowLocation = IntArray(2)
        view.getLocationOnScreen(windowLocation)
        val originalWindowX = windowLocation[0].toFloat()
        val originalWindowY = windowLocation[1].toFloat()
        val initialWidth = view.width.toFloat()
        val initialHeight = view.height.toFloat()

        val animator: FrameAnimator = object :
            FrameAnimator(context, 18, AccelerateDecelerateInterpolator()) {
            private val location = IntArray(2)

            override fun onFrame(interpolatedTime: Float) {
                // Read on every frame, so a target that moves during the animation is followed.
                targetView.getLocationOnScreen(location)
                // The screen-space gap is applied to the parent-space x. For example, with view.x
                // 10, a screen x of 50 and a target screen x of 150, x at time 1 is 10 - (50 -
                // 150) = 110.
                view.x = (originalContainerX - (originalWindowX - location[0]) * interpolatedTime)
                view.y = (originalContainerY - (originalWindowY - location[1]) * interpolatedTime)
                // The scale uses the target's current size on each frame, not a size captured at
                // the start.
                val scaleWidth = targetView.width / initialWidth
                val scaleHeight = targetView.height / initialHeight
                val layoutParams = view.layoutParams
                layoutParams.width = ((initialWidth * (1.0f + (scaleWidth - 1.0f) * interpolatedTime)).toInt())
                layoutParams.height = ((initialHeight * (1.0f + (scaleHeight - 1.0f) * interpolatedTime)).toInt())
                view.layoutParams = layoutParams
            }
        }
        animator.setAnimationListener(animationListenerAdapter)
        delayedAnimation.start(animator)
    }

    companion object {
        private const val ANIMATION_DURATION: Long = 300
    }

    /**
     * Remembers a cancel request made before the animator exists. Once cancelled, any animator
     * later passed to start is cancelled instead of started, and an animator already started is
     * cancelled directly.
     */
    internal class DelayedAnimation {
        private var frameAnimator: FrameAnimator? = null
        /**
         * Once set, this flag is never reset, so a DelayedAnimation cannot be reused after cancel.
         */
        private var cancelled = false

        fun cancel() {
            cancelled = true
            frameAnimator?.cancel()
        }

        /**
         * Starts the animator.  If the animation is cancelled, simply cancel
         * [frameAnimator].
         */
        fun start(frameAnimator: FrameAnimator) {
            if (!cancelled) {
                this.frameAnimator = frameAnimator
                frameAnimator.start()
            } else {
                frameAnimator.cancel()
            }
        }
    }
}

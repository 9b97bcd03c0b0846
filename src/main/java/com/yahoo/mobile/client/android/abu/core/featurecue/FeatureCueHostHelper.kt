/*
 * Keeps at most one feature cue per activity. It adds the cue over the decor view and schedules
 * removal after the message's time-to-live. It also removes the cue early on pause or, if the
 * message allows, on touch. removeFeatureCueRunnable is the single teardown path: it detaches the
 * bubble, calls destroy() and clears the slot. Construction registers the helper as a lifecycle
 * observer.
 */
package com.yahoo.mobile.client.android.abu.core.featurecue

import android.graphics.Rect
import android.os.Handler
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * A helper class to manage the state of an active feature cue.
 */
class FeatureCueHostHelper(val activity: AppCompatActivity) :
    DefaultLifecycleObserver {
    /**
     * While non-null, showFeatureCue refuses new cues.
     */
    private var featureCue: FeatureCueBindingImpl? = null
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so timed removal runs
     * there.
     */
    private val handler: Handler = Handler()
    /**
     * Returns early when the activity is destroyed or no cue exists, so a second run after
     * teardown does nothing.
     */
    private val removeFeatureCueRunnable = Runnable {
        if (activity.isDestroyed
            || featureCue == null
        ) {
            return@Runnable
        }

        featureCue?.apply {
            val parent = bubbleView?.parent
            (parent as ViewGroup).removeView(bubbleView)
            destroy()
            // Clearing the slot lets the next showFeatureCue succeed.
            this@FeatureCueHostHelper.featureCue = null
        }
    }

    init {
        activity.lifecycle.addObserver(this)
    }

    /**
     * Cancels the pending timed removal before removing now, so it cannot fire later.
     */
    private fun cleanupFeatureCue() {
        if (featureCue == null) return // no active feature cue
        handler.removeCallbacks(removeFeatureCueRunnable)
        removeFeatureCueRunnable.run()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        cleanupFeatureCue()
    }

    /**
     * Removes the cue at once, and cancels its timer, only when its message set dismissOnTouch;
     * other cues wait for timeout or pause.
     */
    fun dispatchTouchEvent() {
        featureCue?.apply {
            if (dismissOnTouch) {
                handler.removeCallbacks(removeFeatureCueRunnable)
                removeFeatureCueRunnable.run()
            }
        }
    }

    fun showFeatureCue(anchor: View, message: FeatureCueMessage): FeatureCueBinding? {
        // Returns null unless the activity is resumed, no cue is active and the anchor passes
        // isValidAnchor.
        if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return null
        // Do not nest feature cues; an active feature cue already exists.
        if (featureCue != null) return null
        if (!isValidAnchor(anchor, Rect(), message.allowPartialVisibleAnchorView)) return null

        val impl = FeatureCueBindingImpl(activity, anchor, message)
        // The decor view hosts the bubble so it overlays the whole window; its position comes from
        // the binding's translation.
        val host = activity.window.decorView as ViewGroup
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        host.addView(impl.bubbleView, params)
        // The removal timer starts only after the bubble is attached.
        handler.postDelayed(removeFeatureCueRunnable, message.timeToLiveInMs)
        featureCue = impl
        return impl
    }
}

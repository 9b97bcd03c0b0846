/*
 * A base class that reaches a LottieAnimationView and its Context only through weak references, so
 * an Animation held elsewhere does not keep them alive. attach must come first. Before it, or
 * after detach or garbage collection, the accessors return null and play does nothing.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import com.airbnb.lottie.LottieAnimationView
import java.lang.ref.WeakReference

open class Animation {

    /**
     * Weakly binds an animation to its view and context.
     * Detach it to release it.
     */
    class ViewBinder(context: Context, animationView: LottieAnimationView) {

        private val contextRef = WeakReference(context)
        private val animationViewRef = WeakReference(animationView)

        /**
         * Null once the context has been collected.
         */
        val context: Context?
            get() = contextRef.get()

        val animationView: LottieAnimationView?
            get() = animationViewRef.get()
    }

    private var viewBinder: ViewBinder? = null

    open fun attach(
        context: Context,
        animationView: LottieAnimationView
    ) {
        viewBinder = ViewBinder(context, animationView)
    }

    open fun detach() {
        // Listeners are removed while the view can still be reached, before the binder is dropped.
        animationView?.removeAllAnimatorListeners()
        viewBinder = null
    }

    val context: Context?
        get() = viewBinder?.context

    val animationView: LottieAnimationView?
        get() = viewBinder?.animationView

    open fun play() {
        animationView?.playAnimation()
    }
}

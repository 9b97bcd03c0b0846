package com.yahoo.mobile.client.android.yvideosdk.ui.android

import com.yahoo.mobile.client.android.yvideosdk.ui.anim.FrameAnimator

/**
 * Empty implementations so listeners can override only the events they care about.
 */
internal class AnimationListenerAdapter : FrameAnimator.AnimationListener {
    /**
     * Called when the animation starts.
     */
    override fun onAnimationStart() {
        //NO-OP
    }

    /**
     * Called when the animation ends.
     */
    override fun onAnimationEnd() {
        //NO-OP
    }

    override fun onAnimationCancelled() {
        //NO-OP
    }
}

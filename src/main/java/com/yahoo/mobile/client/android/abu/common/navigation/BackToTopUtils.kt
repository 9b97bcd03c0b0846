/*
 * Fades a back-to-top button in or out over 200 ms, using the view's tag to skip repeated
 * requests.
 */
package com.yahoo.mobile.client.android.abu.common.navigation

import android.animation.Animator
import android.view.View
import android.widget.ImageView

fun ImageView.toggleBackToTopVisibility(visible: Boolean) {
    // The tag holds the last requested state: true means shown and false means hidden. Asking for
    // the same state again returns without restarting the animation. A tag that is null or not a
    // Boolean, as on a view that was never toggled, lets either request through.
    if (visible && tag == true) {
        return
    } else if (!visible && tag == false) {
        return
    }

    if (visible) {
        tag = true
        animate()
                .alpha(1f)
                .setDuration(200)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationStart(animation: Animator) {
                        // Visibility is set only once the fade-in starts, so a button left GONE by
                        // an earlier fade-out becomes visible again.
                        visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animator) {}
                })
                .start()
    } else if (!visible) {
        tag = false
        animate()
                .alpha(0f)
                .setDuration(200)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationStart(animation: Animator) {}
                    // Cancellation also leaves the view GONE, so a fade-out that is cut short
                    // still hides the button instead of leaving it partly transparent.
                    override fun onAnimationCancel(animation: Animator) {
                        visibility = View.GONE
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        visibility = View.GONE
                    }
                })
                .start()
    }
}

/*
 * Implements every AnimatorListener callback as an empty no-op, so subclasses override only the
 * callbacks they need.
 */
package com.yahoo.mobile.client.android.abu.common.animation

import android.animation.Animator

open class EmptyAnimationListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}

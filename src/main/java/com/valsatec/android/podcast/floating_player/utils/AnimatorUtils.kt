/*
 * Runs a callback whenever an Animator ends, including after cancel(), which on Android also fires
 * onAnimationEnd; the listener is never removed.
 */
package com.valsatec.android.podcast.floating_player.utils

import android.animation.Animator

fun Animator.doOnAnimationEnd(action: () -> Unit) {
    addListener(object : Animator.AnimatorListener {
        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationRepeat(animation: Animator) {

        }

        override fun onAnimationEnd(animation: Animator) {
            action()
        }

        override fun onAnimationStart(animation: Animator) {

        }
    })
}

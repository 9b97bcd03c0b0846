package com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle

import android.view.View

/**
 * Mechanism that disables interactions after one of the view's click listeners fire
 * and only enables them after [turnOffInterval] is reached.
 *
 * Click listeners should be set on the view **after** obtaining an instance of click throttle from
 * either the [View.throttle] kotlin extension or a [ClickThrottleFactory] class
 *
 * ## Example
 * ```kt
 * view.throttle.setOnClickListener {
 *     // do work until view.throttle.turnOff()
 * }
 * ```
 */
class ClickThrottle (private val view: View) {
    /**
     * Amount of time in millis that interactions are disabled
     */
    var turnOffInterval: Long = 500
    /**
     * Not synchronized; the throttle is meant to be touched from the UI thread that dispatches
     * clicks.
     */
    private var enabled: Boolean = true
    private val delayTurnOn: Runnable = Runnable { turnOn() }

    /**
     * Sets a delegating click listener on the [view].  When the view gets clicked, the original listener
     * will only get invoked if click throttle is enabled.
     */
    fun setOnClickListener(listener: View.OnClickListener) {
        // Wraps the Java listener in a lambda so both overloads share one throttling path.
        setOnClickListener { listener.onClick(it) }
    }

    /**
     * Sets a delegating click listener on the [view].  When the view gets clicked, the original listener
     * will only get invoked if click throttle is enabled.
     */
    fun setOnClickListener(listener: (View) -> Unit) {
        // Replaces any click listener already set on the view, which is why listeners must be set
        // through the throttle.
        view.setOnClickListener { view ->
            if (!isTurnOn())
                return@setOnClickListener

            // Disable before invoking the listener so a reentrant or rapid second click during the
            // callback is dropped.
            turnOff()
            // If the view is not attached, handler is null and nothing is posted, leaving the
            // throttle off until turnOn is called.
            turnOnLater(turnOffInterval)
            listener(view)
        }
    }

    private fun removePendingCallbacks() {
        // Removes only this throttle's runnable, leaving other posts on the view's handler alone.
        view.handler?.removeCallbacks(delayTurnOn)
    }

    /**
     * Returns whether or not click throttle is enabled
     */
    fun isTurnOn(): Boolean =
            enabled

    /**
     * Disables click throttle
     */
    fun turnOff() {
        enabled = false
    }

    /**
     * Enables click throttle
     */
    fun turnOn() {
        // Cancels a pending delayed turn-on so an explicit turnOn is not followed by a redundant
        // one.
        removePendingCallbacks()
        enabled = true
    }

    /**
     * Will enable click throttle after [delay] amount of time in millis.
     */
    fun turnOnLater(delay: Long) {
        // Clears any earlier scheduled turn-on so only the latest delay applies.
        removePendingCallbacks()
        view.handler?.postDelayed(delayTurnOn, delay)
    }
}

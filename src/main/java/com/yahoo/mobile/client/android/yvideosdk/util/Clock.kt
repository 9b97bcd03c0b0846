package com.yahoo.mobile.client.android.yvideosdk.util

import android.os.Handler
import androidx.annotation.VisibleForTesting
import com.dratemex.mobile.client.android.SafeRunnable
import com.yahoo.mobile.client.share.logging.Log

/**
 * Simple implementation of a listener based Clock.
 * An instance of ClockEventListener can be registered to listen to ticks from the clock.
 * This is used to send events around some common timing window using a shared Handler
 */
@Suppress("MemberVisibilityCanPrivate")
class Clock @VisibleForTesting constructor(
        private val mName: String?,
        private val mInterval: Long,
        private val mHandler: Handler) {

    /**
     * Listeners are notified in the order they were added. Adding the same listener twice makes it
     * tick twice.
     */
    private val mClockEventListenerList = mutableListOf<ClockEventListener>()

    /**
     * One runnable instance is reused for every post, so the single removeCallbacks in stop()
     * cancels whichever tick is pending.
     */
    private val mDispatchClockEventRunnable = DispatchClockEventRunnable()
    var isRunning: Boolean = false
        private set     // getter remains public

    /**
     * Handler() binds to the calling thread's Looper. That thread must have a Looper, and ticks
     * run on it.
     */
    constructor(name: String?, interval: Long) : this(name, interval, Handler())

    /**
     * Add a new ClockEventListener to list
     * @param listener
     */
    fun addClockEventListener(listener: ClockEventListener) {
        mClockEventListenerList.add(listener)
    }

    /**
     * Removes all ClockEventListeners from list
     */
    fun removeAllClockEventListeners() = mClockEventListenerList.clear()

    /**
     * Removes a clockEventListener to list
     * @param listener
     */
    fun removeClockEventListener(listener: ClockEventListener) {
        mClockEventListenerList.remove(listener)
    }

    fun start(startDelay: Long) {
        if (!isRunning) {
            isRunning = true
            // The first tick fires after startDelay. Each tick then reposts itself every
            // mInterval.
            mHandler.postDelayed(mDispatchClockEventRunnable, startDelay)
        } else {
            Log.i(TAG, "Clock is running already!")
        }
    }

    fun stop() {
        if (isRunning) {
            isRunning = false
            // Removes the pending tick so no further onTick calls happen after stop().
            mHandler.removeCallbacks(mDispatchClockEventRunnable)
        } else {
            Log.i(TAG, "Cannot stop! Clock is not running!")
        }
    }

    /**
     * A simple interface to pass events between the Clock
     *
     */
    interface ClockEventListener {
        /**
         * Called on every tick of the clock
         * @param name the name of the clock
         */
        fun onTick(name: String?)
    }

    /**
     * Internal implementation of Runnable that sends clocks events to its ClockEventListeners
     *
     */
    inner class DispatchClockEventRunnable : SafeRunnable() {
        override fun safeRun() {
            // Listeners run before the next post. The spacing between ticks is therefore mInterval
            // measured from the end of dispatch, and it grows by however long the listeners take.
            mClockEventListenerList.toList().forEach { listener -> listener.onTick(mName) }
            // Post Runnable for next delayed execution
            if (isRunning) {
                mHandler.postDelayed(this, mInterval)
            }
        }
    }

    companion object {
        private const val TAG = "Clock"
    }
}

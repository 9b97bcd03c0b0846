/*
 * Notifies registered listeners at a fixed interval on a Handler, which by default is bound to the
 * main looper. start posts the first tick after startDelay. Each tick passes the clock's name to
 * every listener, then reposts itself after interval while the clock still runs. stop removes the
 * pending tick. startCount lets a tick notice a restart made inside onTick, so only one chain of
 * ticks stays alive.
 */
package com.dratemex.mobile.client.android.player.util

import android.os.Handler
import android.os.Looper

import androidx.annotation.VisibleForTesting

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.SafeRunnable
import com.dratemex.mobile.client.android.safePostDelayed

@InternalApi
class Clock @VisibleForTesting constructor(
    val name: String?,
    private val interval: Long,
    private val handler: Handler
) {
    /**
     * With no Handler passed in, ticks run on the main thread.
     */
    @JvmOverloads constructor(
        name: String?,
        interval: Long,
    ) : this(name, interval, Handler(Looper.getMainLooper()))

    private val clockEventListeners = ArrayList<ClockEventListener>()

    interface ClockEventListener {
        fun onTick(name: String?)
    }

    fun addClockEventListener(listener: ClockEventListener) {
        clockEventListeners.add(listener)
    }

    fun containClockEventListener(listener: ClockEventListener?): Boolean {
        return clockEventListeners.contains(listener)
    }

    var isRunning = false
        private set

    /**
     * Incremented on every start. A tick compares it with the value it read before notifying
     * listeners.
     */
    private var startCount = 0

    fun removeAllClockEventListeners() {
        clockEventListeners.clear()
    }

    fun removeClockEventListener(listener: ClockEventListener?) {
        clockEventListeners.remove(listener)
    }

    fun start(startDelay : Long) {
        // A start call while running is ignored, so its startDelay has no effect.
        if (isRunning) return
        isRunning = true
        startCount++
        handler.safePostDelayed(tickRunnable, startDelay)
    }

    fun stop() {
        if (!isRunning) return
        isRunning = false
        // Only a pending tick is removed. A tick that is already running sees isRunning false
        // afterwards and does not repost.
        handler.removeCallbacks(tickRunnable)
    }

    private val tickRunnable = ClockTicker()

    private inner class ClockTicker : SafeRunnable() {
        override fun safeRun() {
            // Suppose startCount is 1 here, and a listener calls stop and then start. startCount
            // becomes 2 and start posts a new tick. This tick sees 1 ≠ 2 and does not repost,
            // which avoids a doubled tick rate.
            val count = startCount
            // A copy is iterated, so a listener may add or remove listeners from inside onTick.
            clockEventListeners.toList().forEach {
                it.onTick(name)
            }
            // a listener may have stopped the clock, or restarted it with its own tick posted
            if (isRunning && count == startCount) handler.safePostDelayed(this, interval)
        }
    }
}

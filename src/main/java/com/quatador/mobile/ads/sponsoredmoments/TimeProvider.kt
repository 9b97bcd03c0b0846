/*
 * Wraps the system clock and one-shot delayed tasks, so a subclass can supply its own timing.
 */
package com.quatador.mobile.ads.sponsoredmoments

import java.util.Timer
import java.util.TimerTask

open class TimeProvider {
    open fun currentTimeMillis() = System.currentTimeMillis()

    /**
     * Each call starts its own Timer thread. The finally block, or cancelling the returned task,
     * cancels that timer, so its thread ends whether the action succeeds, throws or never runs.
     */
    open fun schedule(delay: Long, action: (TimerTask) -> Unit): TimerTask {
        val timer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                try {
                    action(this)
                } finally {
                    timer.cancel()
                }
            }

            override fun cancel(): Boolean {
                val result = super.cancel()
                timer.cancel()
                return result
            }
        }
        timer.schedule(task, delay)
        return task
    }
}

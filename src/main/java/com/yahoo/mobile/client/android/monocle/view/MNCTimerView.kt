/*
 * Runs a once-per-second countdown in a main-thread coroutine, reporting the remaining
 * milliseconds to an optional listener and finishing with 0. The remaining time is saved on start
 * and on every tick. Detaching cancels the job, and re-attaching restarts the countdown from that
 * saved value. stopCountDown also drops the listener.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class MNCTimerView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : MNCAutoHideTextView(context, attr, defStyle) {

    interface OnTimeTickingListener {
        fun onRemainTimeChanged(remainTime: Long)
    }

    companion object {
        private const val TICK_DURATION = 1_000L
    }

    private var job: Job? = null
    private var onTimeTickingListener: OnTimeTickingListener? = null
    /**
     * Holds the start value or the last reported tick. Re-attaching resumes from it, so time spent
     * detached is not counted, and neither is up to one tick before detaching.
     */
    private var remainTimeInMillis = 0L
    private val coroutineScope: CoroutineScope = MainScope()

    private fun onTimerFinish() {
        remainTimeInMillis = 0
        onTimeTickingListener?.onRemainTimeChanged(remainTime = 0)
    }

    private fun onTimerTick(millisUntilFinished: Long) {
        remainTimeInMillis = millisUntilFinished
        onTimeTickingListener?.onRemainTimeChanged(millisUntilFinished)
    }

    private fun pauseCountDown() {
        job?.cancel()
        job = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val remainTimeInMillis = this.remainTimeInMillis
        if (remainTimeInMillis > 0) {
            startCountDown(timeInMillis = remainTimeInMillis)
        }
    }

    override fun onDetachedFromWindow() {
        pauseCountDown()
        super.onDetachedFromWindow()
    }

    fun setOnTimeTickingListener(onTimeTickingListener: OnTimeTickingListener?) {
        this.onTimeTickingListener = onTimeTickingListener
    }

    fun startCountDown(timeInMillis: Long) {
        remainTimeInMillis = timeInMillis
        job?.cancel()
        // A zero or negative start reports 0 at once and launches no job.
        if (timeInMillis <= 0) {
            onTimerFinish()
            return
        }
        job = coroutineScope.launch {
            // Each tick recomputes the remaining time from a fixed end time, so delay drift does
            // not build up. For example, a start of 3000 gives ticks near 2000 and 1000, then a
            // value of 0 or less, which calls onTimerFinish.
            val endTimeInMillis = SystemClock.elapsedRealtime() + timeInMillis

            // The first report comes after one second, so the full starting value is never sent as
            // a tick.
            delay(TICK_DURATION)
            while (true) {
                val millisUntilFinished = endTimeInMillis - SystemClock.elapsedRealtime()
                if (millisUntilFinished > 0) {
                    onTimerTick(millisUntilFinished = millisUntilFinished)
                }
                if (millisUntilFinished <= 0) {
                    onTimerFinish()
                    break
                } else {
                    delay(TICK_DURATION)
                }
            }
        }
    }

    fun stopCountDown() {
        pauseCountDown()
        // A later startCountDown still runs but reports nothing until a new listener is set.
        onTimeTickingListener = null
    }
}

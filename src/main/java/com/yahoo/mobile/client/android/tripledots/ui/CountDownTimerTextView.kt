package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.yahoo.mobile.client.android.tripledots.utils.nowInSec

import java.util.Timer
import java.util.TimerTask

/**
 * A TextView which track the count down of an end date, updated every second.
 *
 * Call [startCountDown] to start tracking down, timer won't start unless view is attached to window.
 * [onAttachedToWindow] restarts the count down if the end date hasn't passed yet. Call [cancelTimer] to manually
 * stop the timer. Otherwise timer stops automatically when this view has been detached from window.
 *
 */
class CountDownTimerTextView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    /** Listener to timer change events */
    internal interface CountDownListener {
        fun onTick(millisUntilFinished: Long)
        fun onFinish()
    }

    private var lifecycleScope: LifecycleCoroutineScope? = null
    private var endTs: Long = 0L
    private var timer: Timer? = null

    internal var textConverter: ((Long) -> CharSequence)? = null
    internal var countDownListener: CountDownListener? = null

    private fun clearTimer() {
        timer?.also {
            it.cancel()
            it.purge()
        }
    }

    private fun stopCountDown() {
        clearTimer()
    }

    private fun updateTimerText() {
        // Runs on each timer tick from the timer thread; the launch moves the update into the
        // lifecycle scope, and nothing runs while detached since the scope is then null.
        lifecycleScope?.launchWhenResumed {
            // Negative remaining time is clamped to zero, so a past end date goes straight to
            // onFinish.
            val millisUntilFinished = (endTs - nowInSec()).takeIf { it >= 0 } ?: 0L
            if (millisUntilFinished > 0) {
                // The converter receives the difference of endTs and nowInSec(), in the units of
                // those values despite the parameter name.
                text = textConverter?.invoke(millisUntilFinished)
                countDownListener?.onTick(millisUntilFinished)
            } else {
                countDownListener?.onFinish()
                // Finishing also drops the listener, so a later startCountDown needs it set again.
                cancelTimer()
            }
        }
    }

    fun cancelTimer() {
        stopCountDown()
        countDownListener = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Without a view tree lifecycle owner the scope stays null and no countdown can start.
        lifecycleScope = findViewTreeLifecycleOwner()?.lifecycleScope

        // Resumes a countdown begun before a detach, as long as its end is still ahead.
        if (endTs - nowInSec() > 0) {
            startCountDown(endTs)
        }
    }

    override fun onDetachedFromWindow() {
        // Clearing the scope first stops any pending tick from launching further text updates.
        lifecycleScope = null
        stopCountDown()

        super.onDetachedFromWindow()
    }

    fun startCountDown(endTimestamp: Long) {
        endTs = endTimestamp
        lifecycleScope?.launchWhenResumed {
            // Cancels any earlier timer so two schedules never tick together.
            clearTimer()
            if (!isAttachedToWindow) return@launchWhenResumed
            timer = Timer().also { timer ->
                timer.scheduleAtFixedRate(
                    object : TimerTask() {
                        override fun run() {
                            updateTimerText()
                        }
                    },
                    0,
                    1000
                )
            }
        }
    }
}

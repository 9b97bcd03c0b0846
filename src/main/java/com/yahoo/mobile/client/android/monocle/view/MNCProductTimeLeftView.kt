/*
 * Shows a product's remaining time as relative text, coloured with a theme attribute that
 * DateTimeUtils picks for that amount. setRemainTime only stores the value and draws the text. The
 * countdown runs only after setEnabled(true) with a positive stored time. Each tick then redraws
 * the text and updates remainTime.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.util.AttributeSet

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.util.DateTimeUtils

class MNCProductTimeLeftView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyle: Int = 0) :
    MNCTimerView(context, attr, defStyle) {
    var remainTime: Long = 0
        private set

    private val onTick = object : MNCTimerView.OnTimeTickingListener {
        override fun onRemainTimeChanged(remainTime: Long) {
            updateTimeLeftText(remainTime)
        }
    }
    
    private fun updateTimeLeftText(remainTime: Long) {
        val timeLeft: DateTimeUtils.TimeLeft = DateTimeUtils.getTimeLeft(remainTime)
        text = timeLeft.relativeTime
        val styledAttrs = getStyledAttrs(context)
        setTextColor(styledAttrs.getColor(timeLeft.colorAttribute))
        visibility = VISIBLE
        this.remainTime = remainTime
    }
    
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // A remaining time of zero or less takes the else branch, so disabling the view and an
        // expired time both stop the countdown and drop the listener.
        if (enabled && this.remainTime > 0) {
            setOnTimeTickingListener(onTick)
            startCountDown(this.remainTime)
        } else {
            stopCountDown()
            setOnTimeTickingListener(null)
        }
    }
    
    fun setRemainTime(timeInMillis: Long) {
        this.remainTime = timeInMillis
        updateTimeLeftText(timeInMillis)
    }
}

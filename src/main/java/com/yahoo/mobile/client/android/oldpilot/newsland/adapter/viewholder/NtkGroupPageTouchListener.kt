/*
 * Times each press by storing the clock on ACTION_DOWN and comparing it on ACTION_UP, so both
 * events must reach the same instance in that order. Every gesture is consumed here, and
 * innerListener only gets notified.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder

import android.view.MotionEvent
import android.view.View

/**
 * 消费所有触摸事件：按下与抬起间隔短于 LONG_PRESS_TIME 时触发点击，并把按下、抬起、取消通知 innerListener。
 */
class NtkGroupPageTouchListener(private val innerListener: HomeTabSuperNtkViewHolder.InnerListener? = null) : View.OnTouchListener {

    private var lastClickTimestamp = 0L
    /**
     * In milliseconds: down at 1000 and up at 1400 gives 400 < 500, so a click; up at 1600 gives
     * no click, but touch-up is still reported.
     */
    private val LONG_PRESS_TIME = 500

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                lastClickTimestamp = System.currentTimeMillis()
                innerListener?.onNtkGroupPageNtkTouchDown()
            }
            MotionEvent.ACTION_CANCEL -> innerListener?.onNtkGroupPageNtkTouchCancel()
            MotionEvent.ACTION_UP -> {
                if (System.currentTimeMillis() - lastClickTimestamp < LONG_PRESS_TIME) {
                    v?.performClick()
                }
                innerListener?.onNtkGroupPageNtkTouchUp()
            }
        }
        // Returning true makes this view own the gesture, so ACTION_UP keeps arriving here.
        return true
    }
}

/*
 * Tracks a two-finger press through pointer-down, pointer-up and final-up events, and when the
 * last finger lifts it reports OPSS if the second finger was held past the threshold, or a single
 * tap otherwise.
 */
package com.valsatec.mobile.client.android.opss.ui

import android.view.MotionEvent

import com.dratemex.mobile.client.android.InternalApi

@InternalApi
internal class OPSSEnableGestureListener(private val outcomeListener: OnGestureOutcome) {

    /**
     * Milliseconds, compared against System.currentTimeMillis.
     */
    var twoFingerLongPressThreshold: Long = 3000

    private var twoFingerPressed: Boolean = false
    private var twoFingerDownTime: Long = 0

    //detect 2 finger long press
    fun isEventTwoFingerLongPress(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_POINTER_DOWN -> {
                // Only the second finger landing starts the timer.
                if (event.pointerCount == 2 && event.actionIndex == 1) {
                    twoFingerDownTime = System.currentTimeMillis()
                }
            }
            MotionEvent.ACTION_POINTER_UP -> {
                if (event.pointerCount == 2) {
                    // For example, a 3500 ms hold against the 3000 ms default sets the flag.
                    twoFingerPressed = System.currentTimeMillis() - twoFingerDownTime > twoFingerLongPressThreshold
                }
            }
            MotionEvent.ACTION_UP -> {
                if (twoFingerPressed) {
                    outcomeListener.result(GestureOutcome.OPSS)
                    // Clears the flag after reporting, so the next gesture starts fresh.
                    twoFingerPressed = false
                } else {
                    outcomeListener.result(GestureOutcome.SingleTap)
                }
            }
        }
    }

    companion object
}

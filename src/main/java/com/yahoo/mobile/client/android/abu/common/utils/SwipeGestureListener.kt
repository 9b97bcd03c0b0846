/*
 * Turns a mostly horizontal fling into a swipe callback, using the device's scaled thresholds from
 * ViewConfiguration. onDown returns true so a GestureDetector keeps delivering the events that end
 * in onFling.
 */
package com.yahoo.mobile.client.android.abu.common.utils

import android.content.Context
import android.util.Log
import android.view.GestureDetector.SimpleOnGestureListener
import android.view.MotionEvent
import android.view.ViewConfiguration
import kotlin.math.abs

class SwipeGestureListener(
    private val context: Context,
    private val onSwipeRight: () -> Unit,
    private val onSwipeLeft: () -> Unit,
) : SimpleOnGestureListener() {

    override fun onDown(e: MotionEvent): Boolean {
        return true
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        e1?.let {
            val result = false
            val viewConfiguration = ViewConfiguration.get(context)
            val swipeMinDistance = viewConfiguration.scaledPagingTouchSlop
            val swipeThresholdVelocity = viewConfiguration.scaledMinimumFlingVelocity
            val touchSlop = viewConfiguration.scaledTouchSlop
            try {
                // Vertical drift beyond the touch slop rejects the gesture as not horizontal.
                if (abs(it.y - e2.y) > touchSlop) {
                    return result
                }
                // Distance must exceed the paging slop and speed the minimum fling velocity; a
                // leftward move calls onSwipeRight and a rightward one onSwipeLeft, and the fling
                // is reported unconsumed either way.
                if (it.x - e2.x > swipeMinDistance && abs(velocityX) > swipeThresholdVelocity) {
                    onSwipeRight()
                } else if (e2.x - it.x > swipeMinDistance && abs(velocityX) > swipeThresholdVelocity) {
                    onSwipeLeft()
                }
            } catch (e: Exception) {
                Log.w("SwipeGestureListener", "Swipe callback failed", e)
            }
        }

        return false
    }
}

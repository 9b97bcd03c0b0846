/*
 * Turns double taps into seek decisions by horizontal position and hands them to a
 * TappedAreaDispatcher. Single taps are reported as not handled.
 */
package com.dratemex.mobile.client.android.player.ui

import android.view.GestureDetector
import android.view.MotionEvent

class DoubleTapToSeekGestureListener(
    private val tappedAreaDispatcher: TappedAreaDispatcher,
    private val dimensionProvider: DimensionProvider
) : GestureDetector.SimpleOnGestureListener() {

    companion object {
        const val PERCENT_LEFT = 0.25f
        const val PERCENT_RIGHT = 0.75f
    }

    /**
     * The width is read from DimensionProvider on each tap. Example with width 1000: x at or below
     * 250 gives LeftHalf, x at or above 750 gives RightHalf, and anything between dispatches No.
     * The double tap is consumed in every case.
     */
    override fun onDoubleTap(e: MotionEvent): Boolean {
        val viewWidth = dimensionProvider.viewWidth()
        val percent1 = viewWidth * PERCENT_RIGHT
        val coordinates = Coordinates(e.x, e.y)
        when {
            e.x <= PERCENT_LEFT * viewWidth -> {
                tappedAreaDispatcher.dispatch(ShouldHandleDoubleTapToSeek.Yes(ViewTapArea.LeftHalf(coordinates)))
            }
            e.x >= percent1 -> {
                tappedAreaDispatcher.dispatch(ShouldHandleDoubleTapToSeek.Yes(ViewTapArea.RightHalf(coordinates)))
            }
            else -> tappedAreaDispatcher.dispatch(ShouldHandleDoubleTapToSeek.No)
        }
        return true
    }

    /**
     * Returning true here lets GestureDetector keep tracking the gesture, so it can report taps.
     */
    override fun onDown(e: MotionEvent) = true

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        tappedAreaDispatcher.dispatch(ShouldHandleDoubleTapToSeek.No)
        // Returns false, so the single tap is reported as not consumed.
        return false
    }
}

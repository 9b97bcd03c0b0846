package com.yahoo.mobile.client.android.abu.common.utils

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * Smooth scroller that brings the target item to the centre of the list, at the given speed
 * (milliseconds per inch); it tells the caller when a scroll starts and when it stops.
 */
class CenterSmoothScroller(
    context: Context,
    private val millisecondsPerInch: Float,
    private val onScrollStart: () -> Unit,
    private val onScrollStop: () -> Unit
) : LinearSmoothScroller(context) {

    override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
        // Lines up the item's centre with the box's centre.
        return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
    }

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        return millisecondsPerInch / displayMetrics.densityDpi
    }

    override fun onStart() {
        super.onStart()
        onScrollStart()
    }

    override fun onStop() {
        super.onStop()
        onScrollStop()
    }
}

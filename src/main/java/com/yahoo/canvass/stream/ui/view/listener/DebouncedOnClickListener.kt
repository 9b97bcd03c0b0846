package com.yahoo.canvass.stream.ui.view.listener

import android.os.SystemClock
import android.view.View
import java.util.WeakHashMap
import kotlin.math.abs

/**
 * Click listener that ignores further clicks on the same view that come within
 * [minimumInterval] milliseconds of the previous one.
 */
abstract class DebouncedOnClickListener (private val minimumInterval: Long = 500) : View.OnClickListener {
    /**
     * Weak keys let recycled or detached views be collected without clearing entries by hand.
     */
    private val lastClickTimes = WeakHashMap<View, Long>()

    /**
     * The timestamp is recorded even for an ignored click, so a steady stream of taps closer
     * together than the interval keeps being suppressed.
     */
    override fun onClick(clickedView: View) {
        val previousClickTimestamp = lastClickTimes[clickedView]
        val currentTimestamp = SystemClock.uptimeMillis()
        lastClickTimes[clickedView] = currentTimestamp
        // The first click on a view always passes; later clicks within the interval, inclusive,
        // are dropped.
        if (null != previousClickTimestamp && abs(currentTimestamp - previousClickTimestamp) <= minimumInterval) {
            return
        }
        onDebouncedClick(clickedView)
    }

    abstract fun onDebouncedClick(v: View)
}

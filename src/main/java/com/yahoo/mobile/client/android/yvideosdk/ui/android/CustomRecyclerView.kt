/*
 * A RecyclerView whose scrolling can be switched off per axis: a disabled axis reports a zero
 * scroll range, and touch interception is allowed only for the axis that matches the current
 * screen orientation. Both flags start true and change only through the enable methods.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.android

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

internal class CustomRecyclerView : RecyclerView {
    private var isVerticalScrollingEnabled: Boolean = true
    private var isHorizontalScrollingEnabled: Boolean = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Returning 0 while disabled reports no horizontal scroll range to callers of this method.
     */
    override fun computeHorizontalScrollRange(): Int =
        if (isHorizontalScrollingEnabled) super.computeHorizontalScrollRange() else 0

    override fun computeVerticalScrollRange(): Int =
        if (isVerticalScrollingEnabled) super.computeVerticalScrollRange() else 0

    /**
     * Portrait checks only the vertical flag and landscape only the horizontal flag; for example,
     * landscape with horizontal disabled returns false even if vertical is enabled, and any other
     * orientation also returns false, so the event is not intercepted from children.
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        val orientation = context.resources.configuration.orientation
        if (isVerticalScrollingEnabled && orientation == Configuration.ORIENTATION_PORTRAIT) {
            return super.onInterceptTouchEvent(e)
        } else if (isHorizontalScrollingEnabled && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return super.onInterceptTouchEvent(e)
        }
        return false
    }

    fun enableVerticalScrolling(enabled: Boolean) {
        isVerticalScrollingEnabled = enabled
    }

    fun enableHorizontalScrolling(enabled: Boolean) {
        isHorizontalScrollingEnabled = enabled
    }

    fun isVerticalScrollingEnabled(): Boolean {
        return isVerticalScrollingEnabled
    }

    fun isHorizontalScrollingEnabled(): Boolean {
        return isHorizontalScrollingEnabled
    }

    companion object {
        private const val TAG = "CustomRecyclerView"
    }
}

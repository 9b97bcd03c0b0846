/*
 * Feeds a WebView's vertical touch drags through the nested scrolling protocol, so an enclosing
 * parent can scroll before and after the view does. onTouchEvent works on a copy of each event. On
 * a down it starts a nested scroll; on each move it first offers the drag to the parent, then
 * takes what this view can scroll before reaching its top and reports the rest. Window offsets the
 * parent reports are gathered in nestedOffsetY and applied to the copy, so the WebView's own
 * handling sees coordinates that do not jump when the parent moves it. Each NestedScrollingChild3
 * method forwards to one NestedScrollingChildHelper.
 */
package com.yahoo.mobile.client.android.abu.common.webview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView
import androidx.core.view.NestedScrollingChild3
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat

/**
 * A WebView that takes part in nested scrolling, so a parent such as a CoordinatorLayout or a
 * SwipeRefreshLayout sees its vertical drags (for example to collapse an AppBarLayout or to pull
 * to refresh).
 */
open class NestedWebView : WebView, NestedScrollingChild3 {

    /**
     * Holds the nested-scroll parent and the enabled flag; it is declared before the init block,
     * so the setter called there already finds it.
     */
    private val childHelper = NestedScrollingChildHelper(this)
    /**
     * Written by each dispatch call; index 1 is how far the parent moved this view in the window
     * along y during that call.
     */
    private val scrollOffset = IntArray(2)
    /**
     * Index 1 is the part of the pre-scroll dy that the parent took.
     */
    private val scrollConsumed = IntArray(2)
    /**
     * Y of the previous event, corrected by parent offsets, so the next move's delta is measured
     * relative to the moved view.
     */
    private var lastY = 0
    /**
     * Sum of the y offsets the parent applied during the current gesture, added to every copied
     * event; reset on each down.
     */
    private var nestedOffsetY = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Property initializers and init blocks run in declaration order, so childHelper exists when
     * this setter writes to it.
     */
    init {
        isNestedScrollingEnabled = true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only the copy is shifted and passed on, so the caller's event keeps its coordinates; the
        // copy is recycled before returning.
        val motionEvent = MotionEvent.obtain(event)
        val action = event.actionMasked
        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0
        }
        motionEvent.offsetLocation(0f, nestedOffsetY.toFloat())
        val eventY = event.y.toInt()
        val handled: Boolean
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                lastY = eventY
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
                handled = super.onTouchEvent(motionEvent)
            }
            MotionEvent.ACTION_MOVE -> {
                // A positive delta means the finger moved up and the content should scroll down;
                // for example, lastY 500 and eventY 470 give 30.
                var deltaY = lastY - eventY
                // The parent scrolls first; what it takes is removed from this view's own scroll.
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1]
                    motionEvent.offsetLocation(0f, -scrollOffset[1].toFloat())
                    nestedOffsetY += scrollOffset[1]
                }
                // The reference point moves with the view, so the parent's shift is not counted
                // again as finger movement on the next event.
                lastY = eventY - scrollOffset[1]
                val oldY = scrollY
                // Only the top is bounded here. For example, scrollY 10 and deltaY -30 give
                // newScrollY 0, dyConsumed -10 and dyUnconsumed -20, which goes to the parent.
                val newScrollY = maxOf(0, oldY + deltaY)
                val dyConsumed = newScrollY - oldY
                val dyUnconsumed = deltaY - dyConsumed
                // What this view cannot scroll (at its top) is handed back to the parent.
                if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, scrollOffset)) {
                    lastY -= scrollOffset[1]
                    motionEvent.offsetLocation(0f, scrollOffset[1].toFloat())
                    nestedOffsetY += scrollOffset[1]
                }
                handled = super.onTouchEvent(motionEvent)
            }
            else -> {
                // Up, cancel and every other action besides down and move end the nested scroll.
                stopNestedScroll()
                handled = super.onTouchEvent(motionEvent)
            }
        }
        motionEvent.recycle()
        return handled
    }

    /**
     * This and every method below hand the call to childHelper, which finds the parent and relays
     * the calls to it.
     */
    override fun setNestedScrollingEnabled(enabled: Boolean) {
        childHelper.isNestedScrollingEnabled = enabled
    }

    override fun isNestedScrollingEnabled(): Boolean = childHelper.isNestedScrollingEnabled

    override fun startNestedScroll(axes: Int): Boolean = childHelper.startNestedScroll(axes)

    override fun startNestedScroll(axes: Int, type: Int): Boolean = childHelper.startNestedScroll(axes, type)

    override fun stopNestedScroll() = childHelper.stopNestedScroll()

    override fun stopNestedScroll(type: Int) = childHelper.stopNestedScroll(type)

    override fun hasNestedScrollingParent(): Boolean = childHelper.hasNestedScrollingParent()

    override fun hasNestedScrollingParent(type: Int): Boolean = childHelper.hasNestedScrollingParent(type)

    override fun dispatchNestedScroll(
        dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?
    ): Boolean = childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)

    override fun dispatchNestedScroll(
        dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?, type: Int
    ): Boolean = childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type)

    override fun dispatchNestedScroll(
        dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?, type: Int,
        consumed: IntArray
    ) = childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type, consumed)

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?): Boolean =
        childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?, type: Int): Boolean =
        childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean =
        childHelper.dispatchNestedFling(velocityX, velocityY, consumed)

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean =
        childHelper.dispatchNestedPreFling(velocityX, velocityY)
}

/*
 * A WebView that acts as a nested-scrolling child, so a vertical drag in the page can also move an
 * enclosing scrolling parent, and that reports back and forward history steps on a subject.
 * onTouchEvent starts a vertical nested scroll on down and passes each move's delta through
 * NestedScrollingChildHelper. It shifts a copied event by however far the view moved in its
 * window, then stops the nested scroll on up or cancel. The offsetY, lastY and scrollOffset fields
 * carry this gesture state from one touch event to the next.
 */
package com.yahoo.search.webview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView

import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat

import com.yahoo.search.webview.interfaces.IWebView

import io.reactivex.subjects.PublishSubject

class SearchWebView : WebView, NestedScrollingChild, IWebView {

    private val childHelper = NestedScrollingChildHelper(this)
    /**
     * Emits BACK or FORWARD only after goBack or goForward on this view actually took a history
     * step.
     */
    private val navigationSubject = PublishSubject.create<IWebView.NavigationDirection>()
    /**
     * The helper fills this with how far the view moved in its window during the last nested
     * scroll, and index 1 holds the vertical shift.
     */
    private val scrollOffset = IntArray(2)
    /**
     * Total vertical shift applied to events in the current gesture; it is reset to zero on each
     * down.
     */
    private var offsetY: Float = 0f
    /**
     * Raw y of the previous event, used to work out each move's scroll delta.
     */
    private var lastY: Int = 0

    constructor(context: Context) : super(context) {
        setUpWebView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setUpWebView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleRes: Int) : super(context, attrs, defStyleRes) {
        setUpWebView()
    }

    /**
     * All three constructors call this, so every instance has JavaScript and nested scrolling on
     * for both the view and its helper.
     */
    private fun setUpWebView() {
        settings.javaScriptEnabled = true
        isNestedScrollingEnabled = true
        childHelper.isNestedScrollingEnabled = true
    }

    override fun getNavigationObservable(): PublishSubject<IWebView.NavigationDirection> {
        return navigationSubject
    }

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY)
    }

    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?): Boolean {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)
    }

    override fun goBack() {
        if (canGoBack()) {
            super.goBack()
            navigationSubject.onNext(IWebView.NavigationDirection.BACK)
        }
    }

    override fun goForward() {
        if (canGoForward()) {
            super.goForward()
            navigationSubject.onNext(IWebView.NavigationDirection.FORWARD)
        }
    }

    override fun hasNestedScrollingParent(): Boolean {
        return childHelper.hasNestedScrollingParent()
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        var returnValue = false

        // Works on a pooled copy so the caller's event is never shifted; the copy is recycled
        // before returning.
        val event = MotionEvent.obtain(ev)
        val action = ev?.actionMasked

        if (action != null && action == MotionEvent.ACTION_DOWN) {
            offsetY = 0f
        }

        // Read before the shift so that deltas come from the raw position.
        val eventY = event.y.toInt()
        event.offsetLocation(0f, offsetY)
        if (action != null && action == MotionEvent.ACTION_MOVE) {
            // Example: a down at y 500 then a move to 480 gives deltaY 20. If the parent then
            // moves this view by -20 in its window, the event is shifted by -20, offsetY becomes
            // -20 and lastY returns to 500, so the next delta stays relative to the moved view.
            val deltaY = lastY - eventY
            lastY = eventY
            if (dispatchNestedScroll(0, deltaY, 0, scrollOffset[1], scrollOffset)) {
                event.offsetLocation(0f, scrollOffset[1].toFloat())
                offsetY += scrollOffset[1]
                lastY -= scrollOffset[1]
            }
            returnValue = super.onTouchEvent(event)
        } else if (action != null && action == MotionEvent.ACTION_DOWN) {
            returnValue = super.onTouchEvent(event)
            lastY = eventY
            // The down goes to WebView first, then the vertical nested scroll begins so later
            // moves have a parent to dispatch to.
            startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
        } else if ((action != null && action == MotionEvent.ACTION_UP) ||
                (action != null && action == MotionEvent.ACTION_CANCEL)) {
            returnValue = super.onTouchEvent(event)
            stopNestedScroll()
        } else {
            returnValue = super.onTouchEvent(event)
        }

        event.recycle()
        return returnValue
    }

    override fun startNestedScroll(axes: Int): Boolean {
        return childHelper.startNestedScroll(axes)
    }

    override fun stopNestedScroll() {
        childHelper.stopNestedScroll()
    }
}

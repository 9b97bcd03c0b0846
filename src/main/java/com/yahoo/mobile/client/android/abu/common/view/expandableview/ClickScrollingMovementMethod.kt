/*
 * Turns touches on a TextView into scrolling plus a report of whether each gesture was a tap, and
 * decides when the parent view may take over the gesture. On down it saves the start time and raw
 * position and stops the parent from intercepting. On move it lets the parent intercept again when
 * the text has nothing to scroll, or after a delay once a drag pushes past the top or bottom edge.
 * On up it releases the parent and passes the tap verdict to the listener. The scrolling itself is
 * left to ScrollingMovementMethod.
 */
package com.yahoo.mobile.client.android.abu.common.view.expandableview

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.method.ScrollingMovementMethod
import android.view.MotionEvent
import android.widget.TextView
import kotlin.math.abs

@SuppressLint("ClickableViewAccessibility")
class ClickScrollingMovementMethod(
    private val listener: Listener? = null
) : ScrollingMovementMethod() {
    public interface Listener {
        public fun onTouchEvent(isClick: Boolean)
    }

    /**
     * Start of the current gesture, -1 until the first ACTION_DOWN; lastMoveY is updated on each
     * move, so diff gives the direction of that step alone.
     */
    private var lastTouchDownTimestamp: Long = -1
    private var lastTouchDownX = -1f
    private var lastTouchDownY = -1f
    private var lastMoveY = -1f

    public override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                widget.parent.requestDisallowInterceptTouchEvent(true)
                lastTouchDownTimestamp = System.currentTimeMillis()
                lastTouchDownX = event.rawX
                lastTouchDownY = event.rawY
                lastMoveY = event.rawY
            }
            MotionEvent.ACTION_UP -> {
                widget.parent.requestDisallowInterceptTouchEvent(false)

                val duration = System.currentTimeMillis() - lastTouchDownTimestamp
                val distanceX = abs(event.rawX - lastTouchDownX)
                val distanceY = abs(event.rawY - lastTouchDownY)
                // A click needs under 200 ms and under 8 px of travel on both axes; e.g. a 150 ms
                // tap drifting 5 px counts, a 10 px drag does not.
                val isClick = duration < CLICK_MAX_DURATION &&
                    distanceX < SCROLL_DISTANCE &&
                    distanceY < SCROLL_DISTANCE

                listener?.onTouchEvent(isClick)
            }
            MotionEvent.ACTION_MOVE -> {
                val layoutHeight = if (widget.layout != null) widget.layout.height.toFloat() else 0f
                val textViewHeight = widget.height.toFloat()

                // Equal heights mean the text fits the view, so the parent gets the gesture back
                // at once.
                if (layoutHeight == textViewHeight) {
                    widget.parent.requestDisallowInterceptTouchEvent(false)
                }

                val diff = event.rawY - lastMoveY
                // A negative diff is an upward finger move, which scrolls the content down; at
                // scrollY >= layoutHeight - textViewHeight nothing is left below.
                val hitBottom = diff < 0 &&
                    (widget.maxLines == 1 || widget.scrollY >= layoutHeight - textViewHeight)

                if (hitBottom) {
                    // The parent may intercept again only after OVER_SCROLL_DELAY, 300 ms.
                    widget.postDelayed({ widget.parent.requestDisallowInterceptTouchEvent(false) }, OVER_SCROLL_DELAY)
                }

                // check if scrolled to the top
                if (widget.scrollY <= 0 && diff > 0)
                    widget.postDelayed({ widget.parent.requestDisallowInterceptTouchEvent(false) },
                        OVER_SCROLL_DELAY)

                lastMoveY = event.rawY
            }
            MotionEvent.ACTION_CANCEL -> {
                widget.parent.requestDisallowInterceptTouchEvent(false)
            }
            else -> { }
        }

        return super.onTouchEvent(widget, buffer, event)
    }

    companion object {
        private const val OVER_SCROLL_DELAY = 300L
        private const val CLICK_MAX_DURATION = 200
        private const val SCROLL_DISTANCE = 8
    }
}

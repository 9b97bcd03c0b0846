/*
 * Wraps a rounded constraint layout so that it claims every touch itself. It intercepts all
 * events, passes them to an optional swipe listener and a gesture detector, and then forwards them
 * to each child by hand. A long press calls longClickedHandler with screen coordinates. If the
 * handler returns true, the children get a cancel and receive no more events until the gesture
 * ends with up or cancel.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import androidx.core.view.GestureDetectorCompat
import kotlin.math.roundToInt

class MessageBubbleTouchEffectConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RoundConstraintLayout(context, attrs, defStyleAttr) {

    var isEnableLongClick = true

    // If long click listener handler got invoked, should notify down stream to cancel their touch event
    var isLongClickedHandlerInvoked = false

    var emojiClickedHandler: ((x: Int, y: Int) -> Boolean)? = null
    /**
     * Receives raw screen coordinates rounded to Int; returning true consumes the long press.
     */
    var longClickedHandler: ((x: Int, y: Int) -> Boolean)? = null
    private var onSwipeListener: View.OnTouchListener? = null

    private val gestureDetector =
        GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {

            override fun onSingleTapUp(e: MotionEvent): Boolean = true

            override fun onLongPress(e: MotionEvent) {
                if (!isEnableLongClick) {
                    return
                }
                val rawX = e.rawX.roundToInt()
                val rawY = e.rawY.roundToInt()
                isLongClickedHandlerInvoked = longClickedHandler?.invoke(rawX, rawY) ?: false

                if (isLongClickedHandlerInvoked) {
                    performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                    // A copy of the press is turned into ACTION_CANCEL so that children drop their
                    // pressed state. It is recycled once the children have seen it.
                    val cancelEvent = MotionEvent.obtain(e)
                    cancelEvent.action = MotionEvent.ACTION_CANCEL
                    for (i in 0 until childCount) {
                        getChildAt(i).dispatchTouchEvent(cancelEvent)
                    }
                    cancelEvent.recycle()
                }
            }

        })

    // Skip intercept, let down stream handles clicked event.
    // Allow gesture detector to process long clicked and dispatch event to down stream
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The swipe listener sees every event first, and its return value is ignored.
        onSwipeListener?.onTouch(this, event)

        gestureDetector.onTouchEvent(event)

        // Children get events only by this manual dispatch, and only while no long press has been
        // consumed.
        if (!isLongClickedHandlerInvoked) {
            for (i in 0 until childCount) {
                getChildAt(i).dispatchTouchEvent(event)
            }
        }

        when (event.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Reset once the gesture ends
                isLongClickedHandlerInvoked = false
            }
        }
        // Always returns true so this view keeps receiving the rest of the gesture.
        return true
    }

    fun setSwipeListener(listener: View.OnTouchListener) {
        onSwipeListener = listener
    }

    // Let onTouchEvent handles event as long as possible
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Intercepting from the first event sends every touch through onTouchEvent, which feeds
        // the children itself.
        return true
    }
}

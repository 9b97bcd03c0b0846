package com.yahoo.mobile.client.android.oldpilot.view

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Watches a list that is scrolled to its end: when the user keeps dragging up there, the hint and
 * ripple views are shown and follow the finger, and releasing after [TRIGGER_DISTANCE_PX] calls
 * [Listener.onActivateTrigger] (e.g. to move to the next tab). [Enabler] can turn the gesture off.
 */
class RecyclerViewOverScrollHintHelper @JvmOverloads constructor(
    private val recyclerView: RecyclerView,
    private val hintView: View,
    private val rippleView: View,
    private val listener: Listener,
    private val enabler: Enabler? = null,
    val enableVideoPlayWhenOverScroll: Boolean = false,
) {

    interface Listener {
        fun onOverScrollStart()
        fun onOverScrollEnd()
        fun onActivateTrigger()
    }

    interface Enabler {
        fun isOverScrollEnable(): Boolean
    }

    private var startY = 0f
    private var isOverScrolling = false

    init {
        hintView.visibility = View.GONE
        rippleView.visibility = View.GONE
        attach()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun attach() {
        recyclerView.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> startY = event.rawY
                MotionEvent.ACTION_MOVE -> onMove(event.rawY)
                MotionEvent.ACTION_UP -> finish(trigger = true)
                MotionEvent.ACTION_CANCEL -> finish(trigger = false)
            }
            // The list still gets every event, so normal scrolling is untouched.
            false
        }
    }

    private fun onMove(y: Float) {
        val atEnd = !recyclerView.canScrollVertically(1)
        val enabled = enabler?.isOverScrollEnable() ?: true
        if (!isOverScrolling) {
            if (!atEnd || !enabled) {
                startY = y
                return
            }
            isOverScrolling = true
            startY = y
            hintView.visibility = View.VISIBLE
            rippleView.visibility = View.VISIBLE
            listener.onOverScrollStart()
        }
        val distance = (startY - y).coerceAtLeast(0f)
        hintView.translationY = -distance / 2
        rippleView.alpha = (distance / TRIGGER_DISTANCE_PX).coerceAtMost(1f)
    }

    private fun finish(trigger: Boolean) {
        if (!isOverScrolling) return
        isOverScrolling = false
        val reached = -hintView.translationY * 2 >= TRIGGER_DISTANCE_PX
        hintView.translationY = 0f
        hintView.visibility = View.GONE
        rippleView.visibility = View.GONE
        listener.onOverScrollEnd()
        if (trigger && reached) {
            listener.onActivateTrigger()
        }
    }

    companion object {
        private const val TRIGGER_DISTANCE_PX = 300f
    }
}

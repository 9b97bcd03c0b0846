/*
 * Combines a RushBuyCountDownView for the remaining time with a text line for the current
 * activity's start time, both inflated from its own layout. setRemainingTime forwards to the
 * count-down's setUp.
 */
package com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.yahoo.mobile.client.android.oldpilot.R

class RushBuyHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val remainingTimeTextView: RushBuyCountDownView
    private val currentActivityTimeTextView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_disneyland_rushbuy_header, this)

        remainingTimeTextView = findViewById(R.id.view_disneyland_rushbuy_header_count_down)
        currentActivityTimeTextView = findViewById(R.id.view_disneyland_rushbuy_current_activity_time)
    }

    /**
     * Hides each inflated child rather than the header itself, so the header keeps its size and
     * the children keep their space; show reverses this.
     */
    fun hide() {
        for (i in 0 until childCount) {
            getChildAt(i).visibility = View.INVISIBLE
        }
    }

    fun setCurrentActivityStartTime(text: String) {
        currentActivityTimeTextView.text = text
    }

    fun setRemainingTime(hh: Long, mm: Long, ss: Long) {
        remainingTimeTextView.setUp(hh, mm, ss)
    }

    fun show() {
        for (i in 0 until childCount) {
            getChildAt(i).visibility = View.VISIBLE
        }
    }
}

/*
 * A LinearLayoutManager whose smooth scrolls stop with the target item centred. Each scroll takes
 * three times the default time per pixel. One scroller instance is reused, and each request resets
 * its target and restarts it.
 */
package com.yahoo.mobile.client.android.abu.common.view

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.JvmOverloads

class ScrollCenterLinearLayoutManager @JvmOverloads constructor(
    context: Context, orientation: Int = RecyclerView.HORIZONTAL, reverseLayout: Boolean = false,
) : LinearLayoutManager(context, orientation, reverseLayout) {
    private val smoothScroller = CenterSmoothScroller(context)

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            // Aligns centres and ignores snapPreference. For example, box 0–1000 and view 100–200
            // give 500 − 150 = 350.
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
            // The value is milliseconds per pixel, so tripling it makes scrolls three times
            // slower.
            return super.calculateSpeedPerPixel(displayMetrics) * 3F
        }
    }
}

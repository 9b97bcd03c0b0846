/*
 * Keeps stream content in view when the view's bottom edge moves, by scrolling in a posted task
 * once layout finishes.
 */
package com.yahoo.canvass.stream.ui.view.fragment

import android.view.View

class StreamLayoutChangeListener(private val fragment: StreamFragment) :
    View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        val diffBottom = oldBottom - bottom
        if (Math.abs(diffBottom) > 0) {
            fragment.streamView.post {
                val pendingCount = fragment.pendingRequestCount.get()
                // A shrink, where diff is positive, scrolls the full amount. For growth, a pending
                // count of 50 against a diff of -200 scrolls by 50, while a count of 300 scrolls
                // by -200.
                if (diffBottom > 0 || Math.abs(pendingCount) >= Math.abs(diffBottom)) {
                    fragment.streamView.scrollBy(0, diffBottom)
                } else {
                    fragment.streamView.scrollBy(0, pendingCount)
                }
            }
        }
    }
}

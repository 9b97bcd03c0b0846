/*
 * A vertical list layout for the VOD stream whose scrolling the activity's RecyclerView can switch
 * off, and which queues an impression log after layouts that start at the top.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class VodStreamLayoutManager(private val activity: VodStreamActivity) : LinearLayoutManager(activity) {

    companion object {
        internal fun logLastVisibleImpression(activity: VodStreamActivity) {
            // Logs the impression of the last visible item.
            activity.logImpression(activity.layoutManager.findLastVisibleItemPosition())
        }
    }

    override fun canScrollHorizontally(): Boolean {
        // Scrolling needs both the RecyclerView flag and the base orientation check; a false flag
        // blocks it outright.
        return when (activity.recyclerView.isHorizontalScrollingEnabled()) {
            true -> super.canScrollHorizontally()
            false -> false
        }
    }

    override fun canScrollVertically(): Boolean {
        return when (activity.recyclerView.isVerticalScrollingEnabled()) {
            true -> super.canScrollVertically()
            false -> false
        }
    }

    override fun onLayoutCompleted(state: RecyclerView.State) {
        super.onLayoutCompleted(state)
        // Only layouts showing position 0 log; i13nLogHelper may run the logging now or later.
        if (findFirstVisibleItemPosition() == 0) {
            activity.i13nLogHelper.enqueueOrExecute { logLastVisibleImpression(activity) }
        }
    }
}

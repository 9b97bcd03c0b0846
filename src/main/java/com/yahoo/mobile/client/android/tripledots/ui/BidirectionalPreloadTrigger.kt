/*
 * Fires a callback to load an earlier or a later page when the user scrolls near either end of a
 * list that uses a LinearLayoutManager. Each scroll event compares the first and last visible
 * positions with the item count and a non-negative threshold. It reports the position that
 * triggered it, and it fires again on every further scroll while the list stays near that edge.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max

class BidirectionalPreloadTrigger(
    preloadThreshold: Int = 10,
    private val onPreloadPrevPage: (targetPosition: Int) -> Unit,
    private val onPreloadNextPage: (targetPosition: Int) -> Unit
) : RecyclerView.OnScrollListener() {

    /**
     * Negative values clamp to 0, and 0 turns off both triggers: the last visible position can
     * never exceed the item count, and the first can never be below 0.
     */
    private val preloadThreshold = max(0, preloadThreshold)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = (recyclerView.layoutManager as? LinearLayoutManager) ?: return
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
        if (firstVisibleItem == RecyclerView.NO_POSITION || lastVisibleItem == RecyclerView.NO_POSITION) {
            return // no item holding
        }
        val totalItemCount = recyclerView.adapter?.itemCount ?: 0

        // Example with 50 items and a threshold of 10: a downward scroll with position 41 as the
        // last visible fires (41 > 40). An upward scroll fires only while the first visible
        // position is below 10. A dy of 0 fires neither.
        if (dy > 0 && lastVisibleItem > totalItemCount - preloadThreshold) { // scroll down
            onPreloadNextPage(lastVisibleItem)
        } else if (dy < 0 && firstVisibleItem < preloadThreshold) { // scroll up
            onPreloadPrevPage(firstVisibleItem)
        }
    }
}

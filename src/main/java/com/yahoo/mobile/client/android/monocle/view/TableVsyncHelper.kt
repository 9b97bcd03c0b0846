/*
 * Keeps a header RecyclerView and per-row RecyclerViews scrolling in lockstep. Every registered
 * view shares one touch listener and one scroll listener: a touch-down marks that view as the
 * source, and only the source's onScrolled deltas are replayed with scrollBy onto the header and
 * the rows that rowsLayoutManager reports as visible. Any registered view reporting an idle scroll
 * state clears the source. A newly registered view is first passed to syncScrollingStateTo from a
 * view already registered, so it joins at the same offset.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.monocle.util.syncScrollingStateTo

class TableVsyncHelper {

    // One RecyclerView in drags, sends the scroll events to the others.
    private var trackingRecyclerView: RecyclerView? = null
    /**
     * Layout manager whose visible range decides which row views receive deltas; while it is null,
     * onScrolled replays nothing.
     */
    var rowsLayoutManager: LinearLayoutManager? = null

    /**
     * Keyed by row position, with HEADER_POSITION for the header; registering the same position
     * again replaces the earlier view.
     */
    private val positionToRecyclerViews = mutableMapOf<Int, RecyclerView>()

    /**
     * Only records which view got ACTION_DOWN and returns false, so the touch is never consumed
     * and the view scrolls normally.
     */
    private val onItemTouchListener = object : RecyclerView.OnItemTouchListener {
        override fun onInterceptTouchEvent(recyclerView: RecyclerView, e: MotionEvent): Boolean {
            if (e.action == MotionEvent.ACTION_DOWN) {
                trackingRecyclerView = recyclerView
            }
            return false
        }

        override fun onTouchEvent(recyclerView: RecyclerView, e: MotionEvent) {}
        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    }

    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Clearing here lets the next gesture start from any registered view.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                trackingRecyclerView = null
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Views moved by scrollBy also report onScrolled; this guard keeps them from replaying
            // the same delta back to the others.
            if (recyclerView != trackingRecyclerView) {
                return
            }

            val rowsLayoutManager = rowsLayoutManager ?: return
            // Example: with rows 3 to 6 visible, the view at position 8 is skipped, while the
            // header at -1 always scrolls.
            val firstVisibleItemPosition: Int = rowsLayoutManager.findFirstVisibleItemPosition()
            val lastVisibleItemPosition: Int = rowsLayoutManager.findLastVisibleItemPosition()

            // Scroll the header and the visible rows along with the tracked one.
            for ((position, rv) in positionToRecyclerViews) {
                if (recyclerView == rv) {
                    continue
                }
                if (position == HEADER_POSITION) {
                    rv.scrollBy(dx, dy)
                } else if (firstVisibleItemPosition <= position && position <= lastVisibleItemPosition) {
                    rv.scrollBy(dx, dy)
                }
            }
        }
    }

    /**
     * The new view is synced to the first map value before being inserted, so it is never synced
     * to itself; mutableMapOf keeps insertion order, so this is the earliest entry still
     * registered.
     */
    fun register(position: Int, recyclerView: RecyclerView) {
        val toSync = positionToRecyclerViews.values.firstOrNull()
        if (toSync != null) {
            toSync.syncScrollingStateTo(recyclerView)
        }

        // Update the position map.
        positionToRecyclerViews[position] = recyclerView

        // Add onScrollListener so sync the position with other RecyclerView when it scrolls.
        recyclerView.addOnScrollListener(onScrollListener)
        recyclerView.addOnItemTouchListener(onItemTouchListener)
    }

    fun registerHeader(recyclerView: RecyclerView) {
        register(HEADER_POSITION, recyclerView)
    }

    /**
     * The map entry is removed by position alone; the listeners are removed from the view passed
     * in.
     */
    fun unregister(position: Int, recyclerView: RecyclerView) {
        // Update the position map.
        positionToRecyclerViews.remove(position)

        recyclerView.removeOnScrollListener(onScrollListener)
        recyclerView.removeOnItemTouchListener(onItemTouchListener)
    }

    fun unregisterHeader(recyclerView: RecyclerView) {
        unregister(HEADER_POSITION, recyclerView)
    }

    companion object {
        /**
         * Negative, so it cannot clash with a row's adapter position.
         */
        const val HEADER_POSITION = -1
    }
}

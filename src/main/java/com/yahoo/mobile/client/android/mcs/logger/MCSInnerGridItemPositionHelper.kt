/*
 * Reports the grid items of a nested list as displayed when an outer scroll brings them into view.
 * The scroll listener walks the inner adapter's positions and compares each bound grid holder's
 * on-screen rectangle with the scrolled list's rectangle. It passes newly visible holders to the
 * bind listener registered for MCSGridItemViewHolder, and previousDisplayedIndex keeps the last
 * reported position between scrolls until reset clears it.
 */
package com.yahoo.mobile.client.android.mcs.logger

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.mcs.adapter.MCSGridItemAdapter
import com.yahoo.mobile.client.android.mcs.holder.MCSGridItemViewHolder
import com.yahoo.mobile.client.android.mcs.uimodel.MCSStoreFrontUiModel

class MCSInnerGridItemPositionHelper(
    private val innerRecyclerView: RecyclerView,
    private val innerAdapter: MCSGridItemAdapter
) {
    /**
     * Last reported position; positions at or below it are not scanned again until reset.
     */
    private var previousDisplayedIndex: Int? = null

    companion object {
        private const val TAG = "InnerMCSGridItemPositionHelper"
    }

    internal val innerGridViewHolderScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val recyclerViewGlobalVisibleRect = Rect()
                recyclerView.getGlobalVisibleRect(recyclerViewGlobalVisibleRect)
                // Report grid items not yet logged once they become visible; stop at the first one outside the list.
                val startIndex = previousDisplayedIndex?.plus(1) ?: 0
                // The loop passes over a position with no bound holder, a non-grid holder, or data
                // already marked logged, and moves on to the next one.
                for (i in startIndex until innerAdapter.itemCount) {
                    (innerRecyclerView.findViewHolderForAdapterPosition(i) as? MCSGridItemViewHolder)
                        ?.takeIf {
                            (it.getConfiguration().data as? MCSStoreFrontUiModel.GridItem)?.isDisplayLogged != true
                        }
                        ?.also {
                            val itemViewGlobalVisibleRect = Rect()
                            // An item with no visible area is passed over; an item that is visible
                            // but misses the scrolled list's rectangle ends the whole scan.
                            if (it.itemView.getGlobalVisibleRect(
                                    itemViewGlobalVisibleRect
                                )
                            ) {
                                if (!itemViewGlobalVisibleRect.intersect(
                                        recyclerViewGlobalVisibleRect
                                    )
                                ) {
                                    return
                                }
                                innerAdapter.getOnBindListeners(MCSGridItemViewHolder::class.java)
                                    ?.onBound(it)
                                previousDisplayedIndex = i
                                MCSLog.d(
                                    TAG,
                                    " ${(it.getConfiguration().data as? MCSStoreFrontUiModel.GridItem)?.content} has displayed"
                                )
                            }
                        }
                }
            }
        }

    internal fun reset() {
        previousDisplayedIndex = null
    }
}

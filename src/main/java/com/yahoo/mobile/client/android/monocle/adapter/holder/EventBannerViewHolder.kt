/*
 * Shows a product's events as a horizontal list nested inside the search results. One EventAdapter
 * and one spacing decoration are set up in the constructor and kept for the holder's lifetime.
 * Each bindTo call replaces the adapter data and logs a display event through the tracker, so
 * every rebind of a recycled holder logs again.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.EventAdapter
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.eventBannerTitle
import com.yahoo.mobile.client.android.monocle.tracking.IMNCSrpTracker
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class EventBannerViewHolder(
    parent: ViewGroup,
    private val tracker: IMNCSrpTracker
) : RecyclerView.ViewHolder(inflateItemView(parent, R.layout.ymnc_item_event_banner)) {

    private val recyclerView by lazy { itemView.findViewById<RecyclerView>(R.id.ymnc_event_banner_recycler_view) }

    private val adapter = EventAdapter()

    init {
        val context = itemView.context
        recyclerView.run {
            // The qualified this is needed because inside run a bare adapter would refer to the
            // RecyclerView's own property.
            adapter = this@EventBannerViewHolder.adapter
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            addItemDecoration(ItemDecoration(context))
        }
        config {
            nestedRecyclerViews = listOf(recyclerView)
        }
    }

    fun bindTo(conditionData: MNCSearchConditionData, product: MNCProduct) {
        adapter.setData(conditionData, product.events)

        // Event titles are joined with commas and no spaces; two events give "A,B".
        val eventTitleText = product.events.joinToString(separator = ",") { it.eventBannerTitle() }

        tracker.logEventDisplay(conditionData, eventTitleText, false)
    }

    class ItemDecoration(context: Context) : DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL) {

        init {
            setDrawable(drawable(R.drawable.ymnc_divider_8dp))
        }

        /**
         * Keeps the divider-width offset from the superclass, then removes it where no gap is
         * wanted.
         */
        override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(rect, view, parent, state)

            val index = parent.getChildAdapterPosition(view)

            // A view with no adapter position, such as one being removed, keeps the superclass
            // offsets.
            if (index == RecyclerView.NO_POSITION) {
                return
            }

            val count = state.itemCount

            // A single item gets no offset at all, and the last item loses its right offset so the
            // list has no trailing gap. With three items, indices 0 and 1 keep the divider width
            // and index 2 gets right = 0.
            when {
                count <= 1 -> {
                    rect.set(0, 0, 0, 0)
                }
                index == count - 1 -> {
                    rect.right = 0
                }
            }
        }
    }
}

/*
 * Hosts the popular business section as a horizontally scrolling grid. Each column holds five
 * entries and is drawn by a nested adapter. Binding only hands the section's item list to that
 * adapter. A scroll listener reports to an optional EventListener each time scrolling comes to
 * rest. The "more" button and the nested list are registered with the listing config so they take
 * part in its click and nested-scroll handling.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.DiscoverPopularBizConnectAdapter
import com.yahoo.mobile.client.android.tripledots.databinding.TdsDiscoverPopularBizConnectBinding
import com.yahoo.mobile.client.android.tripledots.ui.PopularBizConnectItemDecoration
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverItem

class DiscoverPopularBizConnectViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_discover_popular_biz_connect)) {

    companion object {
        private const val ITEM_SPAN_COUNT = 5
    }

    private val binding = TdsDiscoverPopularBizConnectBinding.bind(itemView)
    private val adapter = DiscoverPopularBizConnectAdapter()

    init {
        binding.tdsDiscoverPopularBizConnectRecyclerview.apply {
            // In a horizontal grid the span count is the number of rows, so entries fill five rows
            // per column before moving to the next column.
            layoutManager = GridLayoutManager(parent.context, ITEM_SPAN_COUNT, RecyclerView.HORIZONTAL, false)
            adapter = this@DiscoverPopularBizConnectViewHolder.adapter
            addItemDecoration(PopularBizConnectItemDecoration(context, ITEM_SPAN_COUNT))
        }
        binding.tdsDiscoverPopularBizConnectRecyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Reports once per gesture, when scrolling settles, not on every scrolled pixel.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    eventListener?.onSwipeEvent()
                }
            }
        })

        config {
            eventHub.setClickableViews(binding.tdsDiscoverPopularBizConnectMore)
            setNestedRecyclerViews(listOf(binding.tdsDiscoverPopularBizConnectRecyclerview))
        }
    }

    fun bindTo(item: DiscoverItem.PopularBizConnect) {
        adapter.submitList(item.items)
    }

    /**
     * This initializer runs after the init block, but the field is only read inside the scroll
     * callback, which fires after construction.
     */
    private var eventListener: EventListener? = null

    fun setEventListener(eventListener: EventListener?) {
        this.eventListener = eventListener
    }

    interface EventListener {
        fun onSwipeEvent()
    }
}

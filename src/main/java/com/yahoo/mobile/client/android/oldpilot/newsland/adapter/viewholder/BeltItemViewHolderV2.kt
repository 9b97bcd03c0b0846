/*
 * Hosts a horizontally scrolling list of belt cards inside a stream row and forwards scroll,
 * load-more, readiness and card-click events to an EventListener. The inner RecyclerView is set up
 * once, when the holder is built. Each bind submits a fresh card list headed by an entry card.
 * When a scroll settles or goes idle, the holder checks whether to ask for more cards, and it
 * writes the visible positions back into the bound Belt item.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.itemdecoration.HorizontalSpaceItemDecoration
import com.yahoo.mobile.client.android.abu.common.utils.disableParentHorizontalEvent
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltListAdapterV2

class BeltItemViewHolderV2(itemView: View, val listener: EventListener) : RecyclerView.ViewHolder(itemView) {
    interface EventListener {
        fun onBeltV2Scrolled()
        fun onBeltV2LoadMoreTriggered()
        fun onBeltV2RecyclerViewReady(rv: RecyclerView)
        fun onBeltV2CardClick(beltCard: BeltCard, index: Int)
    }

    companion object {
        fun create(parent: ViewGroup, listener: EventListener): BeltItemViewHolderV2 {
            return BeltItemViewHolderV2(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_newsland_belt, parent, false), listener)
        }
    }

    private val beltRv = itemView.findViewById<RecyclerView>(R.id.newsland_stream_belt_item_card_list)
    private var beltItem: StreamAdapterItem.Belt? = null

    init {
        itemView.resources.let {
            itemView.setBackgroundColor(Color.TRANSPARENT)
            val bottomPadding = it.getDimensionPixelOffset(R.dimen.superhome_belt_bottom_padding)
            // Top padding is a fixed 12dp and bottom padding comes from a dimension resource;
            // horizontal padding is zero.
            itemView.setPadding(0, 12.getDpInt(), 0, bottomPadding)
        }
        beltRv.adapter = BeltListAdapterV2(listener)
        beltRv.layoutManager = LinearLayoutManager(beltRv.context, LinearLayoutManager.HORIZONTAL, false)
        beltRv.addItemDecoration(HorizontalSpaceItemDecoration(20.getDpInt(), 12.getDpInt(), 20.getDpInt()))
        // With no item animator, list updates appear without change animations.
        beltRv.itemAnimator = null
        beltRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // SETTLING (a fling after release) records positions and reports a scroll before
                // the load-more check; IDLE only runs the load-more check.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    updateVisibleItemPosition()
                    listener.onBeltV2Scrolled()
                    tryLoadMore()
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    tryLoadMore()
                }
            }
        })
        beltRv.disableParentHorizontalEvent()
        // Called once per holder, after the inner list is fully configured, so the listener
        // receives a ready RecyclerView.
        listener.onBeltV2RecyclerViewReady(beltRv)
    }

    private fun invalidateDecorationsAndUpdatePosition() {
        beltRv.invalidateItemDecorations()
        updateVisibleItemPosition()
    }

    /**
     * Posting defers the decoration refresh and the position update to a later main-thread pass
     * instead of running them inside the submit callback.
     */
    private fun postLayoutRefresh() {
        beltRv.post {
            invalidateDecorationsAndUpdatePosition()
        }
    }

    private fun bind(data: StreamAdapterItem.Belt) {
        beltItem = data
        (beltRv.adapter as? BeltListAdapterV2)?.submitList(listOf(BeltCard.Entry) + data.cardList) {
            postLayoutRefresh()
        }
    }

    private fun tryLoadMore() {
        (beltRv.layoutManager as? LinearLayoutManager)?.let { layoutManager ->
            val lastVisiblePosition = layoutManager.findLastVisibleItemPosition() + 3
            if (lastVisiblePosition >= (beltRv.adapter?.itemCount ?: -1)) {
                listener.onBeltV2LoadMoreTriggered()
            }
        }
    }

    private fun updateVisibleItemPosition() {
        val firstVisiblePosition = (beltRv.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()
        val lastVisiblePosition = (beltRv.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition()
        // Positions are written only when the layout manager is a LinearLayoutManager, and only
        // into the Belt item from the latest bind.
        if (firstVisiblePosition != null && lastVisiblePosition != null) {
            beltItem?.firstVisibleItemPosition = firstVisiblePosition
            beltItem?.lastVisibleItemPosition = lastVisiblePosition
        }
    }

    /**
     * Payloads are ignored, so every partial update does a full rebind and resubmits the list.
     */
    fun bindView(data: StreamAdapterItem.Belt, payloads: List<Any>) {
        bind(data)
    }
}

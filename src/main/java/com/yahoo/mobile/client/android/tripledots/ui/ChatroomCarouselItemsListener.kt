/*
 * Applies each new carousel item list to the owning TDSChatroomCarouselView, replays its pending
 * scroll targets once the adapter has applied the list, then reports the loaded channels and
 * clears the loading flag.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.tripledots.datasource.ChatroomCarouselDataSourceListener
import com.yahoo.mobile.client.android.tripledots.uimodel.CarouselItem

/**
 * Submits updated carousel items and restores any pending scroll position afterwards.
 */
internal class ChatroomCarouselItemsListener(private val view: TDSChatroomCarouselView) : ChatroomCarouselDataSourceListener {
    companion object {
        /**
         * Uses both pending targets, channel id first and position second, so a set position wins.
         * Each target is cleared even when the channel id is not found.
         */
        fun restorePendingScroll(
            view: TDSChatroomCarouselView,
            recyclerView: RecyclerView
        ) {
            view.pendingScrollToChannelId?.also {
                view.scrollToChannel(it)
                view.pendingScrollToChannelId = null
            }
            view.pendingScrollToPosition?.also {
                recyclerView.scrollToPosition(it)
                view.pendingScrollToPosition = null
            }
        }
    }

    override fun onItemsUpdated(items: List<CarouselItem>) {
        view.binding.tdsRvChatroomCarouselView.also { recyclerView ->
            val lm = recyclerView.layoutManager
            if (lm is LinearLayoutManager) {
                // If the list shrank below the viewport, the carousel jumps to the start. For
                // example, a last visible position of 9 with 5 new items scrolls to 0.
                if(lm.findLastVisibleItemPosition() >= items.size){
                    recyclerView.scrollToPosition(0)
                }
            }
        }

        view.binding.tdsTvChatroomCarouselViewTitle.also {
            it.isVisible = it.text.isNotBlank() && items.isNotEmpty()
        }
        // The callback runs only after the diff has been applied, so the pending targets resolve
        // against the new items.
        view.adapter.submitList(items) {
            restorePendingScroll(view, view.binding.tdsRvChatroomCarouselView)
        }

        view.also {
            val channels = items.filterIsInstance<CarouselItem.Channel>().mapNotNull { channel -> channel.channel }
            view.listener?.onDataLoaded(channels)
            view._isLoading.value = false
        }
    }
}

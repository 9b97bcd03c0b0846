/*
 * Hosts a horizontally scrolling row of podcasts inside the discover list. init sets up the inner
 * RecyclerView once, with a horizontal layout, edge spacing, and a scroll listener that reports
 * swipes to channelsEventHandler. Each bindData call builds a new DiscoverChannelAdapter from the
 * model's podcasts and passes eventHandler down, so taps on items reach
 * DiscoverChannelViewHolder.EventHandler.
 */
package com.valsatec.android.podcast.ui.discover.viewholder

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsatec.android.podcast.core.utils.ViewUtils
import com.valsatec.android.podcast.ui.R
import com.valsatec.android.podcast.ui.discover.adapter.DiscoverChannelAdapter
import com.valsatec.android.podcast.ui.discover.uimodel.DiscoverChannelsUIModel

class DiscoverChannelsViewHolder(itemView: View, val eventHandler: DiscoverChannelViewHolder.EventHandler, val channelsEventHandler: EventHandler)
    : RecyclerView.ViewHolder(itemView) {

    val recyclerView: RecyclerView = itemView.findViewById(R.id.pct_ui_discover_channel_recyclerview)

    init {
        recyclerView.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.addItemDecoration(ItemDecoration())
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // RecyclerView also calls onScrolled with both deltas at zero after a layout pass,
                // so only real movement counts here.
                if ((dx != 0) or (dy != 0)) {
                    // This runs on every scroll callback while the row moves, not once per swipe.
                    channelsEventHandler.onPodcastModuleSwiped()
                }
            }
        })
    }

    fun bindData(data: DiscoverChannelsUIModel) {
        // Every bind replaces the adapter rather than updating the one already attached.
        val adapter = DiscoverChannelAdapter(data.discoverPodcasts, eventHandler)
        recyclerView.adapter = adapter
    }

    class ItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // The first item gets a 20 dp leading inset and each later item a 12 dp gap. With
            // three items the lefts are 20, 12 and 12 dp, and the third also gets 20 dp on the
            // right; a single item gets 20 dp on both sides.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left += ViewUtils.toPixels(view.context, 20f)
            } else {
                outRect.left += ViewUtils.toPixels(view.context, 12f)
            }

            if (parent.getChildAdapterPosition(view) == parent.adapter!!.itemCount - 1) {
                outRect.right += ViewUtils.toPixels(view.context, 20f)
            }
        }
    }

    interface EventHandler {
        fun onPodcastModuleSwiped()
    }
}

/*
 * Hosts a two-column grid of podcasts inside the discover list. Unlike the horizontal row, the
 * adapter is created once in init, and bindData only submits the model's list to it, so one
 * DiscoverGridChannelListAdapter stays in place across rebinds. Taps on cells go to the shared
 * eventHandler. GridItemDecoration spaces the two columns.
 */
package com.valsatec.android.podcast.ui.discover.viewholder

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsatec.android.podcast.core.utils.ViewUtils
import com.valsatec.android.podcast.ui.R
import com.valsatec.android.podcast.ui.discover.adapter.DiscoverGridChannelListAdapter
import com.valsatec.android.podcast.ui.discover.uimodel.DiscoverGridChannelsUIModel

class DiscoverGridChannelsViewHolder(itemView: View, val eventHandler: DiscoverGridChannelViewHolder.EventHandler) : RecyclerView.ViewHolder(itemView) {
    companion object {
        fun create(parent: ViewGroup, eventHandler: DiscoverGridChannelViewHolder.EventHandler): DiscoverGridChannelsViewHolder {
            return DiscoverGridChannelsViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.pct_ui_discover_item_grid_channels, parent, false),
                    eventHandler)
        }
    }

    private val recyclerView: RecyclerView = itemView.findViewById(R.id.pct_ui_discover_grid_channels_recyclerview)

    init {
        // The span count of 2 must match the modulo-2 column test in GridItemDecoration.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2)
        recyclerView.adapter = DiscoverGridChannelListAdapter(eventHandler)
        recyclerView.addItemDecoration(GridItemDecoration())
    }

    fun bindData(data: DiscoverGridChannelsUIModel) {
        (recyclerView.adapter as DiscoverGridChannelListAdapter).submitList(data.discoverPodcasts)
    }

    class GridItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Even positions are treated as the left column and get 20 dp outside and 6 dp inside;
            // odd positions mirror this. Position 3 gives 3 % 2 = 1, so it lands in the right
            // column. The two inner insets add up to a 12 dp gutter, as long as every item spans
            // one column.
            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                outRect.left += ViewUtils.toPixels(view.context, 20f)
                outRect.right += ViewUtils.toPixels(view.context, 6f)
            } else {
                outRect.left += ViewUtils.toPixels(view.context, 6f)
                outRect.right += ViewUtils.toPixels(view.context, 20f)
            }
        }
    }
}

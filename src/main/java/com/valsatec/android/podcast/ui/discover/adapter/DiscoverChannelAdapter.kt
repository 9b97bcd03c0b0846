/*
 * Shows a fixed list of DiscoverPodcastUIModel entries as DiscoverChannelViewHolder rows, one row
 * per entry. Every row uses the same layout and the single event handler from the constructor, so
 * there is one view type. The list is only read here, and nothing notifies RecyclerView when it
 * changes.
 */
package com.valsatec.android.podcast.ui.discover.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valsatec.android.podcast.ui.R
import com.valsatec.android.podcast.ui.discover.uimodel.DiscoverPodcastUIModel
import com.valsatec.android.podcast.ui.discover.viewholder.DiscoverChannelViewHolder

class DiscoverChannelAdapter(
    val data: List<DiscoverPodcastUIModel>,
    val eventHandler: DiscoverChannelViewHolder.EventHandler
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = data.size

    /**
     * The cast holds because onCreateViewHolder creates only DiscoverChannelViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as DiscoverChannelViewHolder).bindData(data[position])
    }

    /**
     * getItemViewType is not overridden, so viewType always carries the default and is ignored
     * here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DiscoverChannelViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.pct_ui_discover_item_channel,
                parent,
                false
            ),
            eventHandler
        )
    }
}

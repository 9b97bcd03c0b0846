/*
 * ListAdapter diffs each submitted list with DIFF off the main thread and rebinds only the cells
 * that changed. Holders come from DiscoverGridChannelViewHolder.create with the shared event
 * handler. bindData fills each holder from the podcast at its position.
 */
package com.valsatec.android.podcast.ui.discover.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.valsatec.android.podcast.ui.discover.uimodel.DiscoverPodcastUIModel
import com.valsatec.android.podcast.ui.discover.viewholder.DiscoverGridChannelViewHolder

/**
 * Cells of one grid row; podcasts are the same item when their ids match.
 */
class DiscoverGridChannelListAdapter(
    private val eventHandler: DiscoverGridChannelViewHolder.EventHandler
) : ListAdapter<DiscoverPodcastUIModel, DiscoverGridChannelViewHolder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiscoverGridChannelViewHolder =
        DiscoverGridChannelViewHolder.create(parent, eventHandler)

    override fun onBindViewHolder(holder: DiscoverGridChannelViewHolder, position: Int) {
        holder.bindData(getItem(position))
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<DiscoverPodcastUIModel>() {
            // A matching id keeps a cell in place. equals then decides whether it is rebound, so a
            // changed title with the same id rebinds that one cell.
            override fun areItemsTheSame(oldItem: DiscoverPodcastUIModel, newItem: DiscoverPodcastUIModel) =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: DiscoverPodcastUIModel, newItem: DiscoverPodcastUIModel) =
                oldItem == newItem
        }
    }
}

/*
 * Tells DiffUtil how the discover list changed by comparing entries at given positions in oldList
 * and newList. areItemsTheSame first requires the same runtime class, then decides identity per
 * type. DiffUtil calls areContentsTheSame only for pairs judged the same item. Unlisted types
 * return false in both methods, so DiffUtil treats them as removed and re-added.
 */
package com.valsatec.android.podcast.ui.discover.adapter

import androidx.recyclerview.widget.DiffUtil
import com.valsatec.android.podcast.ui.common.uimodel.EpisodeUIModel
import com.valsatec.android.podcast.ui.common.uimodel.MyFollowingUIModel
import com.valsatec.android.podcast.ui.common.uimodel.PCTUIModel
import com.valsatec.android.podcast.ui.discover.uimodel.DiscoverChannelsUIModel
import com.valsatec.android.podcast.ui.discover.uimodel.DiscoverGridChannelsUIModel
import com.valsatec.android.podcast.ui.discover.uimodel.DiscoverPlayRecordsUIModel
import com.valsatec.android.podcast.ui.discover.uimodel.DiscoverSectionHeaderUIModel
import com.valsatec.android.podcast.ui.discover.viewholder.DiscoverProwerByViewHolder

internal class PCTUIModelDiffCallback(
    private val oldList: ArrayList<PCTUIModel>,
    private val newList: List<PCTUIModel>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        // PageHeader content always counts as unchanged, so a diff never rebinds it.
        if (oldItem is DiscoverProwerByViewHolder.PageHeader) {
            return true
        }
        // Uses equals; for data classes such as the channel models this compares every constructor
        // property.
        return when (oldItem) {
            is DiscoverSectionHeaderUIModel,
            is DiscoverChannelsUIModel,
            is DiscoverGridChannelsUIModel,
            is EpisodeUIModel,
            is DiscoverPlayRecordsUIModel,
            is MyFollowingUIModel, -> oldItem == newItem
            else -> false
        }
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        // Exit early if not the same class.
        if (oldItem::class != newItem::class) {
            // The casts below rely on this class check having passed.
            return false
        }
        // Page headers, section headers and play-record sections match by class alone, so any two
        // of the same class pair up.
        return when (oldItem) {
            is DiscoverProwerByViewHolder.PageHeader,
            is DiscoverSectionHeaderUIModel,
            is DiscoverPlayRecordsUIModel -> true
            is DiscoverChannelsUIModel -> {
                oldItem.id == (newItem as DiscoverChannelsUIModel).id
            }
            is DiscoverGridChannelsUIModel -> {
                // zip stops at the shorter list, so old ids [a, b] and new ids [a, b, c] count as
                // the same item, as do two empty lists.
                val newDiscoverPodcasts = (newItem as? DiscoverGridChannelsUIModel)?.discoverPodcasts
                newDiscoverPodcasts != null &&
                    oldItem.discoverPodcasts
                        .zip(newDiscoverPodcasts).all {
                            it.first.id == it.second.id
                        }
            }
            is EpisodeUIModel -> {
                val newEpisodeUIModel = newItem as EpisodeUIModel
                // Both ids must match, so the same episode id under another podcast is a different
                // item.
                oldItem.podcastId == newEpisodeUIModel.podcastId && oldItem.id == newEpisodeUIModel.id
            }
            is MyFollowingUIModel -> {
                oldItem.data == (newItem as MyFollowingUIModel).data
            }
            else -> false
        }
    }
}

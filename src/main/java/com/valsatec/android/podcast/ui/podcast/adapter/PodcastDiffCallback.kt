/*
 * Tells DiffUtil which rows in the old and new lists are the same entry and whether that entry's
 * content changed. The header, the sort row and the footer each appear at most once, so any two
 * items of the same class count as the same row. Episodes count as the same only when both
 * podcastId and id are equal.
 */
package com.valsatec.android.podcast.ui.podcast.adapter

import androidx.recyclerview.widget.DiffUtil

import com.valsatec.android.podcast.ui.common.uimodel.EpisodeUIModel
import com.valsatec.android.podcast.ui.common.uimodel.Footer
import com.valsatec.android.podcast.ui.common.uimodel.PCTUIModel
import com.valsatec.android.podcast.ui.podcast.uimodel.PodcastSectionHeaderUIModel
import com.valsatec.android.podcast.ui.podcast.uimodel.PodcastUIModel

class PodcastDiffCallback(
    private val oldList: List<PCTUIModel>,
    private val newList: List<PCTUIModel>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]

        // Items of different classes never match, which guarantees the cast to EpisodeUIModel
        // below succeeds.
        if (oldItem::class.java != newItem::class.java) return false

        return when (oldItem) {
            is PodcastUIModel -> true
            is PodcastSectionHeaderUIModel -> true
            is Footer -> true
            is EpisodeUIModel -> {
                val newEpisode = newItem as EpisodeUIModel
                oldItem.podcastId == newEpisode.podcastId && oldItem.id == newEpisode.id
            }
            else -> false
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]

        // The footer never counts as changed, so it is not rebound. Other models use data-class
        // equality over all fields.
        return when (oldItem) {
            is Footer -> true
            is PodcastUIModel, is PodcastSectionHeaderUIModel, is EpisodeUIModel -> {
                oldItem == newItem
            }
            else -> false
        }
    }
}

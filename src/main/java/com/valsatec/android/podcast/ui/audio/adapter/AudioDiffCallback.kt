/*
 * Tells DiffUtil how the audio screen's rows changed between two lists. Rows are matched by
 * runtime class alone. Their contents are then compared field by field, with the fields chosen by
 * model type and, for episodes, by old position. AudioAdapter.setData passes its live data list as
 * oldList, so that list must stay unchanged until calculateDiff returns.
 */
package com.valsatec.android.podcast.ui.audio.adapter

import androidx.recyclerview.widget.DiffUtil
import com.valsatec.android.podcast.ui.audio.uimodel.PlayerUIModel
import com.valsatec.android.podcast.ui.common.uimodel.EpisodeUIModel
import com.valsatec.android.podcast.ui.common.uimodel.Footer
import com.valsatec.android.podcast.ui.common.uimodel.PCTUIModel

internal class AudioDiffCallback(
    private val oldList: ArrayList<PCTUIModel>,
    private val newList: List<PCTUIModel>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Identity is class equality only, so any two EpisodeUIModel rows count as the same item,
        // for example the cover at 0 and the description at 2. areContentsTheSame then decides
        // whether a row is rebound.
        return oldList[oldItemPosition]::class == newList[newItemPosition]::class
    }

    /**
     * newItem is cast to the old item's type. This relies on the classes already having matched in
     * areItemsTheSame, which DiffUtil checks before asking about contents.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return when {
            // A footer has nothing to compare, so a matched footer is never rebound.
            oldItem is Footer -> true
            oldItem is EpisodeUIModel -> {
                newItem as EpisodeUIModel
                // Position 0 holds the cover, position 2 the description.
                when (oldItemPosition) {
                    0 -> {
                        oldItem.title == newItem.title
                                && oldItem.coverUrl == newItem.coverUrl
                                && oldItem.podcastTitle == newItem.podcastTitle
                    }
                    2 -> {
                        oldItem.desc == newItem.desc &&
                                oldItem.publishDate == newItem.publishDate
                    }
                    else -> false
                }
            }
            oldItem is PlayerUIModel -> {
                newItem as PlayerUIModel
                // Compares the player row's playback state plus playSpeed. For example, a progress
                // tick from 1000 to 2000 ms makes this false, and only the player row is rebound.
                oldItem.episodeUIModel.isNowPlaying == newItem.episodeUIModel.isNowPlaying
                        && oldItem.episodeUIModel.isPlaying == newItem.episodeUIModel.isPlaying
                        && oldItem.episodeUIModel.playingProgressMillis == newItem.episodeUIModel.playingProgressMillis
                        && oldItem.episodeUIModel.durationMillis == newItem.episodeUIModel.durationMillis
                        && oldItem.episodeUIModel.isLoading == newItem.episodeUIModel.isLoading
                        && oldItem.playSpeed == newItem.playSpeed
            }
            else -> false
        }
    }
}

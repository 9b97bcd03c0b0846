/*
 * Shows one podcast screen as a single list of header, sort row, episodes and footer.
 * getItemViewType maps each item's runtime class to a view-type constant. onCreateViewHolder
 * inflates the layout for that constant and hands the holder the matching listener from the
 * constructor. onBindViewHolder casts the item at that position back to its model class. setData
 * swaps the list and dispatches a diff from PodcastDiffCallback, which is how the RecyclerView
 * learns about changes.
 */
package com.valsatec.android.podcast.ui.podcast.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.valsatec.android.podcast.follow.view.FollowButton
import com.valsatec.android.podcast.ui.R
import com.valsatec.android.podcast.ui.common.uimodel.EpisodeUIModel
import com.valsatec.android.podcast.ui.common.uimodel.PCTUIModel
import com.valsatec.android.podcast.ui.common.viewholder.EpisodeViewHolder
import com.valsatec.android.podcast.ui.common.viewholder.FooterViewHolder
import com.valsatec.android.podcast.ui.podcast.uimodel.PodcastSectionHeaderUIModel
import com.valsatec.android.podcast.ui.podcast.uimodel.PodcastUIModel
import com.valsatec.android.podcast.ui.podcast.viewholder.PodcastViewHolder
import com.valsatec.android.podcast.ui.podcast.viewholder.SortViewHolder

class PodcastAdapter(
        private val sortClickListener: SortViewHolder.OnClickListener,
        private val episodeClickListener: EpisodeViewHolder.EventHander,
        private val onFollowButtonClickedListener: FollowButton.OnClickedListener
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = arrayListOf<PCTUIModel>()

    /**
     * Returns the backing list itself, so edits made through it reach the adapter without any
     * change notification.
     */
    val data: ArrayList<PCTUIModel>
        get() = items

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Any model outside the three listed classes, such as a Footer, falls to FOOTER_TYPE.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when (item) {
            is PodcastUIModel -> PODCAST_HEADER_TYPE
            is PodcastSectionHeaderUIModel -> SORT_TYPE
            is EpisodeUIModel -> EPISODE_TYPE
            else -> FOOTER_TYPE
        }
    }

    /**
     * Each cast holds only while getItemViewType and onCreateViewHolder pair every class with the
     * same holder; a holder matching no branch is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PodcastViewHolder -> holder.bindData(items[position] as PodcastUIModel)
            is EpisodeViewHolder -> holder.bindData(items[position] as EpisodeUIModel)
            is FooterViewHolder -> holder.bindData()
            is SortViewHolder -> holder.bindData(items[position] as PodcastSectionHeaderUIModel)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            PODCAST_HEADER_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.pct_ui_item_podcast, parent, false)
                PodcastViewHolder(view, onFollowButtonClickedListener)
            }
            SORT_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.pct_ui_item_podcast_sort, parent, false)
                SortViewHolder(view, sortClickListener)
            }
            EPISODE_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.pct_ui_item_episode, parent, false)
                EpisodeViewHolder(view, episodeClickListener)
            }
            FOOTER_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.pct_ui_item_footer, parent, false)
                FooterViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.pct_ui_item_footer, parent, false)
                FooterViewHolder(view)
            }
        }
    }

    /**
     * Replaces the adapter's items with [newList] and dispatches the computed diff.
     */
    fun setData(newList: List<PCTUIModel>?) {
        val tmpNewList = newList ?: emptyList()
        // The diff is computed before items is cleared because the callback keeps a reference to
        // items itself; clearing first would make the old list look empty.
        val diffResult = DiffUtil.calculateDiff(PodcastDiffCallback(items, tmpNewList))

        items.clear()
        // A null or empty newList leaves the adapter empty, and the diff then reports every old
        // row as removed.
        if (!newList.isNullOrEmpty()) {
            items.addAll(newList)
        }
        // Dispatching after items is refilled means getItemCount already reports the new size when
        // the RecyclerView applies the updates.
        diffResult.dispatchUpdatesTo(this)
    }

    companion object {
        /**
         * The values only need to be distinct from one another.
         */
        private const val PODCAST_HEADER_TYPE = 1
        private const val SORT_TYPE = 2
        private const val EPISODE_TYPE = 3
        private const val FOOTER_TYPE = 4
    }
}

/*
 * Renders the discover screen as one vertical list of mixed rows, holding PCTUIModel items in data
 * and mapping each model class to a view-type constant. getItemViewType picks the constant from
 * the model's runtime class. onCreateViewHolder inflates the matching layout and passes in the
 * event handler given to the constructor. onBindViewHolder casts the model at the same position
 * back to the class its holder expects, so the three methods must stay in step: a new row type
 * needs a constant and a branch in each. setData replaces data and reports the changes to
 * RecyclerView through a DiffUtil result.
 */
package com.valsatec.android.podcast.ui.discover.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.valsatec.android.podcast.ui.R
import com.valsatec.android.podcast.ui.common.uimodel.EpisodeUIModel
import com.valsatec.android.podcast.ui.common.uimodel.MyFollowingUIModel
import com.valsatec.android.podcast.ui.common.uimodel.PCTUIModel
import com.valsatec.android.podcast.ui.common.viewholder.EpisodeViewHolder
import com.valsatec.android.podcast.ui.discover.uimodel.DiscoverChannelsUIModel
import com.valsatec.android.podcast.ui.discover.uimodel.DiscoverEmptyItemUiModel
import com.valsatec.android.podcast.ui.discover.uimodel.DiscoverGridChannelsUIModel
import com.valsatec.android.podcast.ui.discover.uimodel.DiscoverPlayRecordsUIModel
import com.valsatec.android.podcast.ui.discover.uimodel.DiscoverSectionHeaderUIModel
import com.valsatec.android.podcast.ui.discover.viewholder.DiscoverChannelViewHolder
import com.valsatec.android.podcast.ui.discover.viewholder.DiscoverChannelsViewHolder
import com.valsatec.android.podcast.ui.discover.viewholder.DiscoverEmptyItemViewHolder
import com.valsatec.android.podcast.ui.discover.viewholder.DiscoverGridChannelViewHolder
import com.valsatec.android.podcast.ui.discover.viewholder.DiscoverGridChannelsViewHolder
import com.valsatec.android.podcast.ui.discover.viewholder.DiscoverPlayRecordViewHolder
import com.valsatec.android.podcast.ui.discover.viewholder.DiscoverPlayRecordsViewHolder
import com.valsatec.android.podcast.ui.discover.viewholder.DiscoverProwerByViewHolder
import com.valsatec.android.podcast.ui.discover.viewholder.DiscoverSectionTitleViewHolder
import com.valsatec.android.podcast.ui.discover.viewholder.MyFollowingCarouselViewHolder

/**
 * The handlers are kept for the adapter's lifetime and handed to every holder of the matching
 * type; the channels row receives two handlers, one for its own events and one for its channel
 * items.
 */
internal class DiscoverAdapter(
    val context: Context,
    val sectionHeaderEventHandler: DiscoverSectionTitleViewHolder.EventHandler,
    val episodeViewHolderEventHandler: EpisodeViewHolder.EventHander,
    val channelEventHandler: DiscoverChannelViewHolder.EventHandler,
    val gridChannelEventHandler: DiscoverGridChannelViewHolder.EventHandler,
    val playRecordEventHandler: DiscoverPlayRecordViewHolder.EventHandler,
    val channelsEventHandler: DiscoverChannelsViewHolder.EventHandler,
    val myFollowingCarouselEventHandler: MyFollowingCarouselAdapter.EventHandler
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The backing list, read by position in every callback; replace it only through setData so
     * RecyclerView gets change notifications that match its contents.
     */
    val data: ArrayList<PCTUIModel> = ArrayList()

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Kotlin's when takes the first matching branch, so order matters only for a model that is an
     * instance of more than one listed class. Any unlisted model falls back to VIEW_TYPE_POWER_BY,
     * the same id as the page header.
     */
    override fun getItemViewType(position: Int) =
        when (data[position]) {
            is DiscoverProwerByViewHolder.PageHeader -> VIEW_TYPE_POWER_BY
            is DiscoverSectionHeaderUIModel -> VIEW_TYPE_SECTION_TITLE
            is DiscoverChannelsUIModel -> VIEW_TYPE_CHANNEL
            is DiscoverGridChannelsUIModel -> VIEW_TYPE_GRID_CHANNEL
            is EpisodeUIModel -> VIEW_TYPE_EPISODE
            is DiscoverPlayRecordsUIModel -> VIEW_TYPE_PLAY_RECORDS
            is MyFollowingUIModel -> VIEW_TYPE_MY_FOLLOWING
            is DiscoverEmptyItemUiModel -> VIEW_TYPE_EMPTY_ITEM
            else -> VIEW_TYPE_POWER_BY
        }

    /**
     * Dispatches on the holder's class rather than on the view type. Each cast holds because
     * onCreateViewHolder built that holder for the type getItemViewType returned at this position.
     * DiscoverEmptyItemViewHolder has no branch, so an empty row shows only its inflated layout.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is DiscoverSectionTitleViewHolder -> holder.bindData(data[position] as DiscoverSectionHeaderUIModel)
            is DiscoverChannelsViewHolder -> holder.bindData(data[position] as DiscoverChannelsUIModel)
            is DiscoverGridChannelsViewHolder -> holder.bindData(data[position] as DiscoverGridChannelsUIModel)
            is EpisodeViewHolder -> holder.bindData(data[position] as EpisodeUIModel)
            is DiscoverProwerByViewHolder -> holder.bindData(data[position] as DiscoverProwerByViewHolder.PageHeader)
            is DiscoverPlayRecordsViewHolder -> holder.bindData(data[position] as DiscoverPlayRecordsUIModel)
            is MyFollowingCarouselViewHolder -> holder.bindData(data[position] as MyFollowingUIModel)
        }
    }

    /**
     * Every layout is inflated with attachToRoot false, because RecyclerView attaches the returned
     * view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_POWER_BY -> DiscoverProwerByViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.pct_ui_discover_item_powerby, parent, false
                )
            )
            VIEW_TYPE_SECTION_TITLE -> DiscoverSectionTitleViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.pct_ui_discover_item_section_title, parent, false
                ), sectionHeaderEventHandler
            )
            VIEW_TYPE_CHANNEL -> DiscoverChannelsViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.pct_ui_discover_item_channels, parent, false
                ), channelEventHandler, channelsEventHandler
            )
            // The grid row is built through its own create factory, which takes the parent instead
            // of an inflated view.
            VIEW_TYPE_GRID_CHANNEL -> DiscoverGridChannelsViewHolder.create(
                parent, gridChannelEventHandler
            )
            VIEW_TYPE_EPISODE -> EpisodeViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.pct_ui_item_episode, parent, false
                ), episodeViewHolderEventHandler
            )
            VIEW_TYPE_PLAY_RECORDS -> DiscoverPlayRecordsViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.pct_ui_discover_item_channels, parent, false
                ), playRecordEventHandler
            )
            VIEW_TYPE_MY_FOLLOWING -> MyFollowingCarouselViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.pct_ui_discover_item_my_following_carousel, parent, false
                ), myFollowingCarouselEventHandler
            )
            VIEW_TYPE_EMPTY_ITEM -> DiscoverEmptyItemViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.pct_ui_discover_item_empty, parent, false
                )
            )
            else -> {
                // An unknown view type gets the page-header holder, matching the fallback in
                // getItemViewType.
                DiscoverProwerByViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.pct_ui_discover_item_powerby, parent, false
                    )
                )
            }
        }
    }

    fun setData(newList: List<PCTUIModel>?) {
        // The diff is computed before data is cleared because the callback receives this same list
        // as the old contents; clearing first would make every row look newly inserted. A null
        // list is diffed as an empty one.
        val diffResult =
            DiffUtil.calculateDiff(PCTUIModelDiffCallback(data, newList ?: emptyList()))
        data.clear()
        // Example: setData(null) on a three-row list leaves data empty, and the diff reports three
        // removals.
        if (newList != null && newList.isNotEmpty()) data.addAll(newList)
        // Dispatched only after data holds the new items, so the rows RecyclerView rebinds read
        // the updated list.
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * View-type ids. RecyclerView needs only that they are distinct, and passes them back to
     * onCreateViewHolder.
     */
    companion object {
        const val VIEW_TYPE_POWER_BY = 1
        const val VIEW_TYPE_SECTION_TITLE = 2
        const val VIEW_TYPE_CHANNEL = 3
        const val VIEW_TYPE_EPISODE = 4
        const val VIEW_TYPE_PLAY_RECORDS = 5
        const val VIEW_TYPE_MY_FOLLOWING = 6
        const val VIEW_TYPE_GRID_CHANNEL = 7
        const val VIEW_TYPE_EMPTY_ITEM = 8
    }
}

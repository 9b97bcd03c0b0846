/*
 * Shows the user's watch history as a horizontal carousel inside one row of an outer list. The
 * outer holder builds a nested RecyclerView once, with a horizontal layout manager, spacing and
 * its own ListAdapter, and bind only submits the row's history list so DiffUtil decides which
 * cards change. Each card holder reports clicks as a position; the adapter maps that position back
 * to its current item and hands it to the EventListener given at construction. forceDark is passed
 * from the outer holder down to every card.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.anime.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.abu.common.itemdecoration.HorizontalSpaceItemDecoration
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.abu.imageloader.LoadOptions
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.anime.adapter.AnimeTabAdapterData
import com.yahoo.mobile.client.android.oldpilot.tv.db.dao.VodHistoryAndVideo

class AnimeHistoryCarouselViewHolder(view: View, listener: EventListener, forceDark: Boolean) : RecyclerView.ViewHolder(view) {

    private val recyclerView: RecyclerView = view.findViewById<RecyclerView>(R.id.recyclerView).apply {
        layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
        adapter = AnimeHistoryCarouselAdapter(listener, forceDark)

        // The outer gaps come from the page padding dimension and the gap between cards is 10dp,
        // both in pixels.
        val pagePadding = view.resources.getDimensionPixelSize(R.dimen.common_page_padding)
        val itemPadding = 10.dpInt
        addItemDecoration(HorizontalSpaceItemDecoration(pagePadding, itemPadding, pagePadding))

        // With clipping off, cards may draw over the padding area and outside their own bounds
        // while scrolling.
        clipChildren = false
        clipToPadding = false
    }
    /**
     * submitList diffs against the previous list off the main thread, so rebinding keeps the same
     * adapter and only changed cards are rebound.
     */
    fun bind(item: AnimeTabAdapterData.HistoryCarouselItem) {
        (recyclerView.adapter as AnimeHistoryCarouselAdapter).submitList(item.historyList)
    }

    companion object {
        fun create(parent: ViewGroup, listener: EventListener, forceDark: Boolean): AnimeHistoryCarouselViewHolder {
            // Height is forced to WRAP_CONTENT after inflation so the row takes the cards' height
            // rather than the layout's.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.common_view_only_recyclerview, parent, false)
                .also { it.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT }
            return AnimeHistoryCarouselViewHolder(view, listener, forceDark)
        }
    }

    class AnimeHistoryCarouselAdapter(
            private val listener: EventListener,
            private val forceDark: Boolean
    ) :
        ListAdapter<VodHistoryAndVideo, AnimeHistoryCarouselItemViewHolder>(
            object : DiffUtil.ItemCallback<VodHistoryAndVideo>() {
                override fun areItemsTheSame(
                    oldItem: VodHistoryAndVideo,
                    newItem: VodHistoryAndVideo
                ): Boolean {
                    // Identity is the history id, so a changed field counts as an update of the same item.
                    return oldItem.vodHistoryEntity.id == newItem.vodHistoryEntity.id
                }

                override fun areContentsTheSame(
                    oldItem: VodHistoryAndVideo,
                    newItem: VodHistoryAndVideo
                ): Boolean {
                    // Contents are unchanged only when id and updatedTime both match, so a field
                    // that changes while updatedTime stays the same does not cause a rebind.
                    return oldItem.vodHistoryEntity.id == newItem.vodHistoryEntity.id &&
                            oldItem.vodHistoryEntity.updatedTime == newItem.vodHistoryEntity.updatedTime
                }
            }
        ) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnimeHistoryCarouselItemViewHolder {
            return AnimeHistoryCarouselItemViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_newsland_anime_history_carousel, parent, false),
                forceDark
            ) {index ->
                if (index != RecyclerView.NO_POSITION) {
                    val item = getItem(index)
                    listener.onAnimeHistoryItemClicked(item)
                }
            }
        }

        override fun onBindViewHolder(holder: AnimeHistoryCarouselItemViewHolder, position: Int) {
            val item = getItem(position)
            holder.bind(item)
        }
    }

    /**
     * The click listener is set once in init and resolves its position when clicked, so rebinding
     * never replaces listeners.
     */
    class AnimeHistoryCarouselItemViewHolder(view: View, forceDark: Boolean, onClick: (position: Int) -> Unit) : RecyclerView.ViewHolder(view) {
        private val image: ImageView = view.findViewById(R.id.newsland_anime_image)
        private val timeProgress: ProgressBar = view.findViewById(R.id.newsland_anime_time_progress)
        private val title: TextView = view.findViewById(R.id.newsland_anime_title)
        private val episodeProgress: TextView = view.findViewById(R.id.newsland_anime_episode_progress)

        init {
            view.setOnClickListener {
                onClick(bindingAdapterPosition)
            }

            if (forceDark) {
                itemView.context.let {context ->
                    title.setTextColor(ContextCompat.getColor(context, R.color.common_text_primary_color_dark))
                    episodeProgress.setTextColor(ContextCompat.getColor(context, R.color.common_text_secondary_color_dark))
                }
            }
        }

        fun bind(history: VodHistoryAndVideo) {
            // Throws IllegalArgumentException when the history row has no joined video; a missing
            // channel passes a null logo to the loader.
            val videoAndChannel = requireNotNull(history.videoAndChannel)
            val videoEntity = videoAndChannel.videoEntity
            val channelEntity = videoAndChannel.channelEntity

            ImageLoader.load(channelEntity?.longFormLogo).centerCrop().roundCorner(8.dpInt).roundCornerType(LoadOptions.RoundCornerType.TOP).defaultPlaceholder(false).into(image)
            title.text = videoEntity.title
            // toInt truncates both values, and the bar fills viewedTime out of duration: 300 of
            // 1500 shows one fifth, and ProgressBar clamps a viewed time above the duration to
            // full.
            timeProgress.max = videoEntity.duration.toInt()
            timeProgress.progress = history.vodHistoryEntity.viewedTime.toInt()
            episodeProgress.text = itemView.context.getString(R.string.newsland_anime_tab_history_episode_progress, videoEntity.currentEpisodeName)
        }
    }

    interface EventListener {
        fun onAnimeHistoryItemClicked(history: VodHistoryAndVideo)
    }
}

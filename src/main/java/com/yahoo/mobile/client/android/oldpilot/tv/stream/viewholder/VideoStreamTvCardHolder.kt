/*
 * Wraps a TV card view holder with an episode selector and an insert-reason label, and forwards
 * the selector's clicks to a listener the caller supplies. The init block looks up the views once
 * and wires the selector's click callbacks. setEpisodesSelector then configures the selector and
 * its labels for each item. onVodHistoryUpdated passes later watch-history changes straight to the
 * selector. forceDark picks dark text styles and icon colours for the selector's scrolling items
 * and for both of its labels.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.stream.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.tv.common.viewholder.TvCardViewHolder
import com.yahoo.mobile.client.android.oldpilot.tv.db.dao.VodHistoryEntity
import com.yahoo.mobile.client.android.oldpilot.tv.episodes.EpisodeSelectorView
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.NCPVideoEpisodes
import com.yahoo.mobile.client.android.oldpilot.tv.stream.makeRoundRectOutline

class VideoStreamTvCardHolder(
    context: Context,
    id: Int,
    val forceDark: Boolean = false,
    parent: ViewGroup?,
    episodeI13nEventParams: EpisodeSelectorView.I13nEventParams,
    listener: VideoStreamEntityCardHolderListener,
) : TvCardViewHolder(context, id, parent) {

    companion object {
        /**
         * Minimum episode count at which the end label is shown: with 4 episodes it is hidden, and
         * with 5 or more it is shown.
         */
        private const val EPISODE_SELECTOR_CLICK_MORE_VISIBLE_THRESHOLD = 5
    }

    /**
     * Receives the two selector events this holder forwards: a tapped episode together with its
     * index, and a tap on the end label.
     */
    interface VideoStreamEntityCardHolderListener {
        fun onEpisodeSelected(context: Context, ncpEpisodes: NCPVideoEpisodes, index: Int)
        fun onEpisodeSeeMoreClicked(context: Context, ncpEpisodes: NCPVideoEpisodes)
    }

    private val groupClickMore: Group
    private val tvInsertLabel: TextView

    private val episodeSelector: EpisodeSelectorView

    init {
        itemView.findViewById<View>(R.id.canvass_container).makeRoundRectOutline()
        groupClickMore = itemView.findViewById(R.id.group_clickmore)
        tvInsertLabel = itemView.findViewById(R.id.tv_insert_label)
        episodeSelector = itemView.findViewById(R.id.episode_selector)
        // Applied only once, at construction; since forceDark is a val, an existing holder cannot
        // switch between dark and light scrolling items.
        episodeSelector.setScrollingItemsUsingDark(forceDark)
        episodeSelector.i13nEventParams = episodeI13nEventParams
        episodeSelector.clickListener = object : EpisodeSelectorView.ClickListener {
            // Start label clicks are not passed to the listener; the callback just returns false.
            override fun onEpisodeStartLabelClicked(
                context: Context,
                ncpEpisodes: NCPVideoEpisodes,
            ): Boolean {
                return false
            }

            // End label clicks are routed to the listener's onEpisodeSeeMoreClicked, and the
            // callback returns true.
            override fun onEpisodeEndLabelClicked(
                context: Context,
                ncpEpisodes: NCPVideoEpisodes,
            ): Boolean {
                listener.onEpisodeSeeMoreClicked(context, ncpEpisodes)
                return true
            }

            override fun onEpisodeSelected(
                context: Context,
                ncpEpisodes: NCPVideoEpisodes,
                index: Int,
            ) {
                listener.onEpisodeSelected(context, ncpEpisodes, index)
            }
        }
    }

    /**
     * Lets the caller refresh watch history on the selector without passing the episodes again.
     */
    fun onVodHistoryUpdated(vodHistoryList: List<VodHistoryEntity>?) {
        episodeSelector.onVodHistoryUpdated(vodHistoryList)
    }

    /**
     * Null episodes hide the selector and return before any label is configured. Otherwise the
     * selector is made visible and gets its episodes, margin and start label. The end label is
     * either set or hidden on every call, so each bind overwrites the previous item's settings.
     */
    fun setEpisodesSelector(currentId: String?, episodes: NCPVideoEpisodes?, vodHistoryEntities: List<VodHistoryEntity>?) {
        if (episodes == null) {
            episodeSelector.visibility = View.GONE
            return
        }
        episodeSelector.visibility = View.VISIBLE
        episodeSelector.setEpisodes(currentId, episodes, vodHistoryEntities)
        episodeSelector.setHorizontalMargin(
            itemView.resources.getDimensionPixelSize(R.dimen.entity_p13n_stream_item_horizontal_spacing)
        )
        val startTextAppearance = if (forceDark) {
            R.style.CommonTextAppearance_SecondaryText_DarkMode
        } else {
            R.style.CommonTextAppearance_SecondaryText
        }
        episodeSelector.setStartLabel(R.string.entity_video_stream_episode_selector_start_label, startTextAppearance)

        // do not display the label if low items count
        if (episodes.episodes.size < EPISODE_SELECTOR_CLICK_MORE_VISIBLE_THRESHOLD) {
            episodeSelector.hideEndLabel()
        } else {
            // Reached only with 5 or more episodes. The text style and chevron colour follow
            // forceDark in the same way as the start label.
            val endTextAppearance =
                if (forceDark) R.style.CommonTextAppearance_SecondaryText_DarkMode else R.style.CommonTextAppearance_SecondaryText
            val icon = R.drawable.common_ic_chevron_right
            val iconColor =
                if (forceDark) R.color.common_icon_secondary_color_dark else R.color.common_icon_secondary_color
            episodeSelector.setEndLabel(
                R.string.entity_video_stream_episode_selector_end_label,
                endTextAppearance,
                icon,
                iconColor
            )
        }
    }

    fun setInsertLabel(label: String?) {
        tvInsertLabel.text = label
        // A null or blank label hides the whole click-more group, not just the text view. The text
        // itself is assigned in every case.
        groupClickMore.visibility = if (label.isNullOrBlank()) View.GONE else View.VISIBLE
    }
}

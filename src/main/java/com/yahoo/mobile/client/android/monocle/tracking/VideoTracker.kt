package com.yahoo.mobile.client.android.monocle.tracking

import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.monocle.adapter.holder.VideoDdViewHolder
import com.yahoo.mobile.client.android.monocle.fragment.MNCSearchFragment
import com.yahoo.mobile.client.android.monocle.model.VideoDd

/**
 * Tracks display, clicks and view status of video items in Monocle's search results.
 */
class VideoTracker(
    private val fragment: MNCSearchFragment,
    private val tracker: IMNCSrpTracker
) {
    /**
     * Keyed by product id, so two items sharing an id are logged as displayed only once between
     * refreshes.
     */
    private val displayedVideoIds = mutableSetOf<String>()

    /**
     * Segments are checked from the highest down; a value must be strictly above a segment to
     * reach it.
     */
    private val viewPercentageSegments = listOf(0, 25, 50, 75)

    /**
     * User clicked on video dd
     */
    fun onClickItem(holder: VideoDdViewHolder) {
        val dd = holder.configuration.data as? VideoDd ?: return
        val searchCondition = fragment.searchCondition
        val adapter = fragment.adapter
        val player = holder.playerViewOrNull?.player

        // Same event as a player tap, told apart only by hasTouchedVideo being false.
        tracker.logVideoDdClicked(
            searchConditionData = searchCondition,
            product = dd.product,
            itemPosition = adapter.getProductPosition(holder.adapterPosition),
            isPlaying = player?.playWhenReady == true,
            hasTouchedVideo = false
        )
    }

    /**
     * User clicked on the video player
     */
    fun onClickVideo(holder: VideoDdViewHolder) {
        val dd = holder.configuration.data as? VideoDd ?: return
        val searchCondition = fragment.searchCondition
        val adapter = fragment.adapter
        val player = holder.playerViewOrNull?.player

        tracker.logVideoDdClicked(
            searchConditionData = searchCondition,
            product = dd.product,
            itemPosition = adapter.getProductPosition(holder.adapterPosition),
            isPlaying = player?.playWhenReady == true,
            hasTouchedVideo = true
        )
    }

    /**
     * When video appears on the screen; each video is logged only once until [onRefresh]
     * @param isAutoPlay whether the video is playing automatically
     */
    fun onEnterScreen(holder: VideoDdViewHolder, isAutoPlay: Boolean) {
        val dd = holder.configuration.data as? VideoDd ?: return
        val searchCondition = fragment.searchCondition
        val adapter = fragment.adapter

        val videoId = dd.product.id
        // Already logged since the last refresh; leaving or re-entering the screen does not log it
        // again.
        if (displayedVideoIds.contains(videoId)) {
            return
        }

        tracker.logVideoDdDisplayed(
            searchConditionData = searchCondition,
            product = dd.product,
            itemPosition = adapter.getProductPosition(holder.adapterPosition),
            isAutoPlay = isAutoPlay
        )
        // Recorded only after logging, so an item whose data is not a VideoDd is never marked as
        // displayed.
        displayedVideoIds.add(videoId)
    }

    /**
     * When video disappear from the screen
     */
    fun onExitScreen(holder: VideoDdViewHolder) {
        val dd = holder.configuration.data as? VideoDd ?: return
        val searchCondition = fragment.searchCondition
        val adapter = fragment.adapter
        val player = holder.playerViewOrNull?.player

        // Highest segment the watched percentage has passed, or 0 without a player
        val percentage = if (player != null) {
            // Example: at 30000 of 40000 ms this gives 75f, which is not above 75, so it reports
            // 50; only past 75% is 75 reported.
            val rawPercentage = player.getCurrentPosition() * 100f / player.getDuration()
            // Anything at or below 0, such as a position of 0, falls through to 0.
            viewPercentageSegments.asReversed().firstOrNull { rawPercentage > it } ?: 0
        } else {
            0
        }

        tracker.logVideoDdViewStatus(
            searchConditionData = searchCondition,
            product = dd.product,
            itemPosition = adapter.getProductPosition(holder.adapterPosition),
            viewPercentage = percentage
        )
    }

    /**
     * Clear the videos which have been displayed
     */
    fun onRefresh() {
        // Lets every video be logged as displayed again once the results are reloaded.
        displayedVideoIds.clear()
    }
}

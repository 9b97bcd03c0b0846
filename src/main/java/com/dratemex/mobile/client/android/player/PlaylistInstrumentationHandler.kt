/*
 * Turns media item changes reported by the player into analytics events. Both handleUpdates and
 * mediaItemUpdated store the new item and a state, then call dispatchPlaybackEvents, which logs a
 * completion event for the previous item only in the MEDIA_ITEM_UPDATED state. When no ad is
 * playing and the item differs from the previous one, it logs intent, preparing and started events
 * and records the item as previous. videoSkipped sets a flag that labels the next started event
 * "skip" and is cleared once that event is logged.
 */
package com.dratemex.mobile.client.android.player

import android.os.SystemClock
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.analytics.events.player.UserIntentToPlayEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoCompletedEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoPreparingEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoStartedEvent
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

@InternalApi
class PlaylistInstrumentationHandler(val player: VDMSPlayer) {

    @InternalApi
    enum class STATE {
        UNDEFINED,
        MEDIA_ITEM_UPDATED,
        MEDIA_ITEM_STARTED,
        MEDIA_ITEM_ENDED,
    }

    /**
     * The last item for which start events were logged; stays null until the first one.
     */
    private var previousMediaItem: MediaItem<*,*,*,*,*,*>? = null
    private var state: STATE = STATE.UNDEFINED
    private var currentMediaItem: MediaItem<*,*,*,*,*,*>? = null
    private var skip = false

    private fun dispatchPlaybackEvents() {
        if(state == STATE.MEDIA_ITEM_UPDATED){
            previousMediaItem?.let {
                player.logEvent(VideoCompletedEvent(it, player.currentBreakItem, SystemClock.elapsedRealtime()))
            }
        }
        // While an ad plays, nothing is logged for the new item and previousMediaItem is kept, so
        // the start events fire on a later call once the ad is over.
        if (!player.isPlayingAd()) {
            // True for the first item ever, or when both items have identifiers whose ids differ.
            // Example: previous id "a", current id "b" logs events; current id "a" again logs
            // nothing, and neither does an item without an identifier.
            if ((previousMediaItem == null && currentMediaItem != null) ||
                (previousMediaItem != null && previousMediaItem!!.mediaItemIdentifier != null &&
                        currentMediaItem != null && currentMediaItem!!.mediaItemIdentifier != null &&
                        previousMediaItem!!.mediaItemIdentifier!!.id != currentMediaItem!!.mediaItemIdentifier!!.id)) {

                currentMediaItem?.let {
                    player.logEvent(UserIntentToPlayEvent(it, player.currentBreakItem))
                    player.logEvent(
                        VideoPreparingEvent(
                            it,
                            player.currentBreakItem,
                            SystemClock.elapsedRealtime(),
                            player.playWhenReady
                        )
                    )
                    player.logEvent(
                        VideoStartedEvent(
                            it,
                            player.currentBreakItem,
                            player.durationMs,
                            SystemClock.elapsedRealtime(),
                            player.getCurrentIndicatedBitRateBps(),
                            player.getCurrentObservedBitRateBps(),
                            player.getMaxBitrateBps(),
                            if (skip) "skip" else "continuous"
                        )
                    )
                    // Recording the item here keeps repeated calls for the same id from logging
                    // start events twice.
                    previousMediaItem = currentMediaItem
                    skip = false
                }
            }
        }
    }

    fun handleUpdates(mediaItemStar: MediaItem<*,*,*,*,*,*>?) {
        state = STATE.MEDIA_ITEM_STARTED
        currentMediaItem = mediaItemStar
        dispatchPlaybackEvents()
    }

    fun mediaItemUpdated(mediaItemStar: MediaItem<*,*,*,*,*,*>) {
        state = STATE.MEDIA_ITEM_UPDATED
        currentMediaItem = mediaItemStar
        dispatchPlaybackEvents()
    }

    fun videoSkipped(skip: Boolean) {
        this.skip = skip
    }
}

/*
 * Emits an AD_WATCHED telemetry event through vdmsPlayer when an ad break other than a live
 * in-stream break ends. A break counts as ended when the next content change reports a different
 * break. A playback error makes the next such completion go unreported, and onPlayIncomplete
 * clears all tracked state.
 */
package com.dratemex.mobile.client.android.player

import com.dratemex.mobile.client.android.analytics.events.player.AdCompleteTelemetryEvent
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.LiveInStreamBreakItem
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener

class AdCompleteVODTelemetryEventEmitter(val vdmsPlayer: VDMSPlayer) : PlaybackEventListener {
    var lastBreakItem: BreakItem? = null
    var lastMediaItem: MediaItem<*,*,*,*,*,*>? = null
    var inAdPlaybackErrorState: Boolean = false

    companion object {
        val TAG: String = "AdCompVODEventEmitter"
    }

    override fun onPlayIncomplete() {
        lastMediaItem = null
        lastBreakItem = null
        inAdPlaybackErrorState = false
    }

    fun maybeLogAdCompletedEventForVod(
        breakItem: BreakItem
    ) {
        // Only LiveInStreamBreakItem is excluded; every other BreakItem type counts as VOD.
        val isVODWithAdInsertion = breakItem !is LiveInStreamBreakItem

        if (isVODWithAdInsertion && !inAdPlaybackErrorState) {
            vdmsPlayer.logEvent(
                AdCompleteTelemetryEvent(
                    lastMediaItem,
                    breakItem,
                    "AD_WATCHED"
                )
            )
        }
        // Cleared whether or not an event was logged, so one error suppresses only one completion.
        inAdPlaybackErrorState = false
    }

    override fun onContentChanged(
        contentType: Int,
        mediaItem: MediaItem<*,*,*,*,*,*>?, breakItem: BreakItem?
    ) {
        lastBreakItem?.let {
            // A repeated callback for the same break does nothing, and a break whose groupKey is
            // AD_SKIPPED is never reported as watched.
            if (it != breakItem && it.groupKey != "AD_SKIPPED") {
                maybeLogAdCompletedEventForVod(it)
            }
        }

        lastBreakItem = breakItem

        // This runs after the check above, so a logged event carries the media item from the
        // previous callback. lastMediaItem then follows every callback, including null.
        lastMediaItem = mediaItem
        if (mediaItem != null && mediaItem != lastMediaItem) {
            lastMediaItem = mediaItem
        }
    }

    override fun onPlaybackNonFatalErrorEncountered(errorMessage: String?, errorCode: String?) {
        inAdPlaybackErrorState = true
    }

    override fun onPlaybackFatalErrorEncountered(errorMessage: String?, errorCode: String?) {
        inAdPlaybackErrorState = true
    }

}

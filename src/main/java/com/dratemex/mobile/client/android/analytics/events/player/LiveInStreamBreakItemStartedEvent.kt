/*
 * Announces that a live in-stream break item started, adding the player audio level and the
 * playback position in milliseconds at which the ad began to the shared live break data.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.LiveInStreamBreakItem

class LiveInStreamBreakItemStartedEvent(
    mediaItem: MediaItem<*, *, *, *, *, *>,
    liveInStreamBreakitem: LiveInStreamBreakItem,
    val playerAudioLevel: Float,
    val adStartedPositionMS: Long
) : AbstractLiveInStreamBreakItemEvent(mediaItem, liveInStreamBreakitem) {
    override fun type() = TelemetryEventType.LIVE_IN_STREAM_BREAK_ITEM_STARTED.toString()

    override fun toString(): String {
        // For example, level 0.5 and position 1200 give
        // LiveInStreamBreakItemStartedEvent{playerAudioLevel=0.5, adStartedPositionMS=1200}
        // followed by the base text.
        return "LiveInStreamBreakItemStartedEvent{" +
            "playerAudioLevel=" + playerAudioLevel +
            ", adStartedPositionMS=" + adStartedPositionMS +
            "} " +
            super.toString()
    }

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }
}

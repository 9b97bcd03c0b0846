/*
 * Announces that a live in-stream break item ended for a media item, passing both to the shared
 * live break base class.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.LiveInStreamBreakItem

class LiveInStreamBreakItemEndedEvent(
    mediaItem: MediaItem<*, *, *, *, *, *>,
    liveInStreamBreakitem: LiveInStreamBreakItem
) : AbstractLiveInStreamBreakItemEvent(mediaItem, liveInStreamBreakitem) {
    override fun type() = TelemetryEventType.LIVE_IN_STREAM_BREAK_ITEM_ENDED.toString()

    override fun toString(): String {
        // The empty braces tag the event type before the base class text is appended.
        return "LiveInStreamBreakItemEndedEvent{} " + super.toString()
    }

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }
}

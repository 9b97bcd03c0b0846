/*
 * Announces that a live in-stream break item was created for a media item, handing both to the
 * shared live break base class.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.LiveInStreamBreakItem

class LiveInStreamBreakItemCreatedEvent(
    mediaItem: MediaItem<*, *, *, *, *, *>,
    liveInStreamBreakItem: LiveInStreamBreakItem
) : AbstractLiveInStreamBreakItemEvent(mediaItem, liveInStreamBreakItem) {
    override fun type() =
        TelemetryEventType.LIVE_IN_STREAM_BREAK_ITEM_CREATED.toString()

    override fun toString(): String {
        // The empty braces tag the event type, and the base class text follows.
        return "LiveInStreamBreakItemCreatedEvent{} " + super.toString()
    }

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }
}

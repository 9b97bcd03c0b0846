/*
 * Telemetry event for a media item and break item that records the playback exit time in
 * milliseconds. The collector is never handed this event, so its data is reached only through its
 * properties, type() and toString(). toString() puts the exit time before the superclass text.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

class VideoIncompleteWithBreakItemEvent(mediaItem: MediaItem<*, *, *, *, *, *>,
                                        breakItem: BreakItem,
                                        val playbackExitTimeMs: Long)
    : TelemetryEventWithMediaItem(mediaItem, breakItem) {

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        // Intentionally not forwarded to the collector.
    }

    override fun type(): String {
        return TelemetryEventType.VIDEO_INCOMPLETE_WITH_BREAK_ITEM.toString()
    }

    override fun toString(): String {
        return "VideoIncompleteEventWithBreakItem{" +
                "playbackExitTimeMs=$playbackExitTimeMs" +
                " } " + super.toString()
    }
}

/*
 * Telemetry event for a media item request, with an optional break item and an integer video
 * index. It hands itself to the collector and reports the video-request type label.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

class VideoRequestEvent(mediaItem: MediaItem<*, *, *, *, *, *>,
                        breakItem: BreakItem?,
                        val videoIndex: Int
) : TelemetryEventWithMediaItem(mediaItem, breakItem) {

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun type(): String {
        return TelemetryEventType.VIDEO_REQUEST.toString()
    }

    /**
     * Prints the inherited media item and leaves videoIndex out, then appends the superclass text.
     */
    override fun toString(): String {
        return "VideoRequestEvent{" +
                "mediaItem=$mediaItem" +
                " } " + super.toString()
    }
}

package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

/**
 * Playback of the media item stopped before its end, at timeMs; srcEventType says whether the player or an OM ad session saw it.
 */
class VideoIncompleteEvent(mediaItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?, val timeMs: Long, val srcEventType: EventSourceType) : TelemetryEventWithMediaItem(mediaItem, breakItem) {

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun type(): String {
        return TelemetryEventType.VIDEO_INCOMPLETE.toString()
    }
}

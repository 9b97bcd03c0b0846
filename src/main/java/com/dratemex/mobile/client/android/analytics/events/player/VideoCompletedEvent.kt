/*
 * Records that the media item played to its end, with an elapsed-realtime stamp.
 * VideoIncompleteEvent covers the opposite case of stopping early.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

/**
 * The media item played to its end, at timeCompletedMs (elapsed realtime).
 */
class VideoCompletedEvent(mediaItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?, val timeCompletedMs: Long) : TelemetryEventWithMediaItem(mediaItem, breakItem) {

    /**
     * Reaches the collector's overload for this class through the static type of this.
     */
    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun type(): String {
        return TelemetryEventType.VIDEO_COMPLETED.toString()
    }
}

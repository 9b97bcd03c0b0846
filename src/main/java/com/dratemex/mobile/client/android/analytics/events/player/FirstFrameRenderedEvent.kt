/*
 * Reports that the first frame of the media item was drawn, carrying durationMs beside the media
 * and break items kept by the base class.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

/**
 * The first frame of the media item was drawn.
 */
class FirstFrameRenderedEvent(mediaItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?, val durationMs: Long) : TelemetryEventWithMediaItem(mediaItem, breakItem) {

    /**
     * Sends itself to the collector's matching overload.
     */
    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun type(): String {
        return TelemetryEventType.FIRSTFRAME_RENDERED.toString()
    }
}

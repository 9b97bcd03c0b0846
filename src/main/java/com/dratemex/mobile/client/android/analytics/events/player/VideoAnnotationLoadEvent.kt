/*
 * Telemetry event for loading annotations, keeping the handler URL with annotation type and
 * playback time; the media and break items are handed to TelemetryEventWithMediaItem.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

class VideoAnnotationLoadEvent(val handlerUrl: String, mediaItemStar: MediaItem<*, *, *, *, *, *>, breakItem: BreakItem, val annotationType: String, val playbackTime: Int) : TelemetryEventWithMediaItem(mediaItemStar, breakItem) {
    override fun type(): String {
        return TelemetryEventType.VIDEO_ANNOTATION_LOAD_EVENT.toString()
    }

    /**
     * Dispatches to the collector's overload for this event type.
     */
    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }
}

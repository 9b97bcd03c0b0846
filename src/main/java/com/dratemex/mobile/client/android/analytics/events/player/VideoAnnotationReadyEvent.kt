/*
 * Telemetry event tied to a media item and break item, carrying an annotation type string and an
 * integer playback time. It hands itself to the collector and reports the annotation-ready type
 * label.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

class VideoAnnotationReadyEvent(mediaItemStar: MediaItem<*, *, *, *, *, *>,
                                breakItem: BreakItem, val annotationType: String, val playbackTime: Int)
    : TelemetryEventWithMediaItem(mediaItemStar, breakItem) {

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        // Passing this lets the collector handle this specific event type.
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun type(): String {
        return TelemetryEventType.VIDEO_ANNOTATION_READY_EVENT.toString()
    }
}

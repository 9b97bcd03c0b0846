/*
 * Telemetry event marking annotations as done; it carries annotation type and playback time as its
 * own fields instead of a VideoAnnotationCommonParams object.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

class VideoAnnotationDoneEvent(mediaItemStar: MediaItem<*, *, *, *, *, *>, breakItem: BreakItem, val annotationType: String, val playbackTime: Int) : TelemetryEventWithMediaItem(mediaItemStar, breakItem) {
    override fun type(): String {
        return TelemetryEventType.VIDEO_ANNOTATION_DONE_EVENT.toString()
    }

    /**
     * Hands this, typed as the done event, back to the collector.
     */
    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }
}

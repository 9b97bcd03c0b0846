/*
 * Telemetry event for a click on one annotation; the index, action and click data stay here, while
 * the media and break items are passed to TelemetryEventWithMediaItem.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

class VideoAnnotationClickEvent(val annotationIndex: Int, val annotationAction: String, val annotationClickData: String, mediaItem: MediaItem<*, *, *, *, *, *>, breakItem: BreakItem, val videoAnnotationCommonParams: VideoAnnotationCommonParams) : TelemetryEventWithMediaItem(mediaItem, breakItem) {
    override fun type(): String {
        return TelemetryEventType.VIDEO_ANNOTATION_CLICK_EVENT.toString()
    }

    /**
     * Passing this, typed as this class, lets the compiler pick the collector overload most
     * specific to a click event.
     */
    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }
}

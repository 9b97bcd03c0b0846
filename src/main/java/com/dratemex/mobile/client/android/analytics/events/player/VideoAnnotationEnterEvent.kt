/*
 * Telemetry event for the player entering an annotation, holding a sequence counter, the
 * annotation index and start-time parameters alongside the common annotation fields.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

class VideoAnnotationEnterEvent(val annotationSequenceCounter: Int, val annotationIndex: Int, val videoAnnotationStartTimeParams: VideoAnnotationStartTimeParams, mediaItemStar: MediaItem<*, *, *, *, *, *>, breakItem: BreakItem, val videoAnnotationCommonParams: VideoAnnotationCommonParams) : TelemetryEventWithMediaItem(mediaItemStar, breakItem) {

    override fun type(): String {
        return TelemetryEventType.VIDEO_ANNOTATION_ENTER_EVENT.toString()
    }

    /**
     * Calls back into the collector with this, so overload selection happens on the concrete event
     * type at compile time.
     */
    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }
}

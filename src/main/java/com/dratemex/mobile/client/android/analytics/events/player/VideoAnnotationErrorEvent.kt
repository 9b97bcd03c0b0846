/*
 * Telemetry event reporting an annotation failure by error code and message, plus annotation type
 * and playback time as plain fields.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

class VideoAnnotationErrorEvent(val errorCode: String, val errorString: String, mediaItemStar: MediaItem<*, *, *, *, *, *>, breakItem: BreakItem, val annotationType: String, val playbackTime: Int) : TelemetryEventWithMediaItem(mediaItemStar, breakItem) {
    /**
     * Reports the string form of TelemetryEventType.VIDEO_ANNOTATION_ERROR_EVENT as this event's
     * type.
     */
    override fun type(): String {
        return TelemetryEventType.VIDEO_ANNOTATION_ERROR_EVENT.toString()
    }

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }
}

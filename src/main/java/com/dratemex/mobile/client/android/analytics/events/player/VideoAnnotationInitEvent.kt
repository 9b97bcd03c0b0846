/*
 * Telemetry event for annotation setup, holding the annotation count and an app context string
 * plus annotation type and playback time; media and break items go to the superclass.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

class VideoAnnotationInitEvent(val annotationCount: Int, val appContext: String, mediaItemStar: MediaItem<*, *, *, *, *, *>, breakItem: BreakItem, val annotationType: String, val playbackTime: Int) : TelemetryEventWithMediaItem(mediaItemStar, breakItem) {
    /**
     * The type string comes from the VIDEO_ANNOTATION_INIT_EVENT constant.
     */
    override fun type(): String {
        return TelemetryEventType.VIDEO_ANNOTATION_INIT_EVENT.toString()
    }

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }
}

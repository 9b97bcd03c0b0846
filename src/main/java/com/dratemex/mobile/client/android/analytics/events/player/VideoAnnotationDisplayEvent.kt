/*
 * Telemetry event for an annotation being shown, carrying its index, the player's entry time and
 * display parameters besides the shared annotation fields.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

/**
 * Here the media item is also kept as the public property mediaItemStar, besides being handed to
 * the superclass.
 */
class VideoAnnotationDisplayEvent(val annotationIndex: Int, val playerEnterAnnotationTime: Int, val videoAnnotationDisplayParams: VideoAnnotationDisplayParams, val mediaItemStar: MediaItem<*, *, *, *, *, *>, breakItem: BreakItem, val videoAnnotationCommonParams: VideoAnnotationCommonParams) : TelemetryEventWithMediaItem(mediaItemStar, breakItem) {
    override fun type(): String {
        return TelemetryEventType.VIDEO_ANNOTATION_DISPLAY_EVENT.toString()
    }

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }
}

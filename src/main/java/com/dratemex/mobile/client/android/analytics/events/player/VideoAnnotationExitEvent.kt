/*
 * Telemetry event for leaving an annotation, recording the index, the player time while the cue
 * exists and annotationSapiEndTime next to the common parameters.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

class VideoAnnotationExitEvent(val annotationIndex: Int, val playerTimeWhenCueExists: Int, val annotationSapiEndTime: Int, mediaItemStar: MediaItem<*, *, *, *, *, *>, breakItem: BreakItem, val videoAnnotationCommonParams: VideoAnnotationCommonParams) : TelemetryEventWithMediaItem(mediaItemStar, breakItem) {
    override fun type(): String {
        return TelemetryEventType.VIDEO_ANNOTATION_EXIT_EVENT.toString()
    }

    /**
     * Sends this, typed as the exit event, to the matching collector overload.
     */
    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }
}

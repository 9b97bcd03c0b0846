/*
 * Reports that content playback resumes, carrying an optional media item and optional break item
 * through to the base class.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

class ImaContentResumeTelemetryEvent(
    mediaItem: MediaItem<*, *, *, *, *, *>?,
    breakItem: BreakItem?
) : TelemetryEventWithMediaItem(mediaItem, breakItem) {

    override fun type() = TelemetryEventType.IMA_CONTENT_RESUME_EVENT.toString()

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        // Dispatching with the concrete type picks the collector overload for content resume
        // events.
        analyticsCollector.processTelemetryEvent(this)
    }
}

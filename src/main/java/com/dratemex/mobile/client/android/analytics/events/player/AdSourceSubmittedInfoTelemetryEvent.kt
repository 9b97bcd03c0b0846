/*
 * Telemetry event naming an ad stage that was reached, as a free-form string, for a media item and
 * an optional break item. It reports the AD_STAGE_REACHED_TB type and is dispatched to the
 * collector.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

class AdSourceSubmittedInfoTelemetryEvent(
    mediaItem: MediaItem<*, *, *, *, *, *>,
    breakItem: BreakItem?,
    val stateReached: String
) : TelemetryEventWithMediaItem(mediaItem, breakItem) {
    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun type(): String {
        return TelemetryEventType.AD_STAGE_REACHED_TB.toString()
    }
}

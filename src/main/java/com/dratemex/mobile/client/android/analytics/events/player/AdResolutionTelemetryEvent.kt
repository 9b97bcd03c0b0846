package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

/**
 * The ad resolver finished for breakItem, with its error code and text.
 */
class AdResolutionTelemetryEvent(
        mediaItem: MediaItem<*, *, *, *, *, *>?,
        breakItem: BreakItem?,
        val errorCode: Int,
        val errorString: String
) : TelemetryEventWithMediaItem(mediaItem, breakItem) {

    // Ad listeners read this event by its type, so it is not forwarded to the collector.
    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
    }

    override fun type(): String {
        return TelemetryEventType.AD_RESOLUTION_EVENT.toString()
    }

    override fun toString(): String {
        return "AdResolutionTelemetryEvent{errorCode=$errorCode, errorString='$errorString'} ${super.toString()}"
    }
}

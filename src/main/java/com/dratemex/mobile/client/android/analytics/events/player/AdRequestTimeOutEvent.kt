package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

/**
 * An ad request of breakItem timed out; adInfo describes the request.
 */
class AdRequestTimeOutEvent @JvmOverloads constructor(
        mediaItem: MediaItem<*, *, *, *, *, *>?,
        breakItem: BreakItem?,
        val adInfo: Map<String, String> = mapOf()
) : TelemetryEventWithMediaItem(mediaItem, breakItem) {

    // Ad listeners read this event by its type, so it is not forwarded to the collector.
    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
    }

    override fun type(): String {
        return TelemetryEventType.AD_REQUEST_TIME_OUT_EVENT.toString()
    }

    override fun toString(): String {
        return "AdRequestTimeOutEvent{adInfo=$adInfo} ${super.toString()}"
    }
}

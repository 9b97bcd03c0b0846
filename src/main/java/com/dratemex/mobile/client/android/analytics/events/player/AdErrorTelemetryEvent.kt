package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

/**
 * An ad of the break item failed; adData holds the ad loader's error details.
 */
class AdErrorTelemetryEvent(mediaItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?, val adData: Map<String, String>?) : TelemetryEventWithMediaItem(mediaItem, breakItem) {

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun type(): String {
        return TelemetryEventType.AD_ERROR_EVENT.toString()
    }
}

/*
 * Telemetry event for a tap on the ad skip button, carrying the media item and break item.
 * Processing hands it to the collector's matching overload, and it reports the AD_SKIP_TAP_EVENT
 * type.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

class AdSkipButtonTapEvent(mediaItem: MediaItem<*, *, *, *, *, *>,
                           breakItem: BreakItem) : TelemetryEventWithMediaItem(mediaItem, breakItem) {

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun type(): String {
        return TelemetryEventType.AD_SKIP_TAP_EVENT.toString()
    }
}

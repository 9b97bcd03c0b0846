/*
 * Marks the end of an ad in a break. reason is a free string, so handlers compare its text rather
 * than an enum value.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

/**
 * An ad of the break item ended; reason says how (e.g. AD_WATCHED).
 */
class AdCompleteTelemetryEvent(mediaItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?, val reason: String) : TelemetryEventWithMediaItem(mediaItem, breakItem) {

    /**
     * Hands itself to the collector's overload for this class.
     */
    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun type(): String {
        return TelemetryEventType.AD_COMPLETE_EVENT.toString()
    }
}

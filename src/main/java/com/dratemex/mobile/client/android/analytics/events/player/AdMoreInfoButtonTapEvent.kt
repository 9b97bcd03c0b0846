/*
 * Signals a tap on an ad's more-info button. It carries only the media and break items, so the
 * event's arrival is its whole payload.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

/**
 * The user tapped the ad's more-info (click-through) button.
 */
class AdMoreInfoButtonTapEvent(mediaItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?) : TelemetryEventWithMediaItem(mediaItem, breakItem) {

    /**
     * Routes to the collector overload for this exact class.
     */
    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun type(): String {
        return TelemetryEventType.AD_MORE_INFO_TAP_EVENT.toString()
    }
}

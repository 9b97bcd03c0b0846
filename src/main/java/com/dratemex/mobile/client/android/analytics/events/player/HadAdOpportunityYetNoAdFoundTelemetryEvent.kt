/*
 * Records a no-ad-found telemetry event tied to a required media item and break item.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

class HadAdOpportunityYetNoAdFoundTelemetryEvent : TelemetryEventWithMediaItem {
    override fun type() = TelemetryEventType.NO_AD_FOUND_EVENT.toString()

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
    }

    /**
     * Both arguments are non-null here, though the base class would accept null for either.
     */
    constructor(
        mediaItem: MediaItem<*, *, *, *, *, *>,
        breakItem: BreakItem
    ) : super(mediaItem, breakItem)
}

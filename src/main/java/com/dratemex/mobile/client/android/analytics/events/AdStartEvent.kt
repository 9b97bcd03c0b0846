/*
 * Records the start of one ad in a break, keeping the ad's duration and its start time beside the
 * media and break items held by the base class.
 */
package com.dratemex.mobile.client.android.analytics.events

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventWithMediaItem

/**
 * An ad of the break item started, at adStartTimeMs (elapsed realtime).
 */
class AdStartEvent(mediaItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?, val adDurationMs: Long, val adStartTimeMs: Long) : TelemetryEventWithMediaItem(mediaItem, breakItem) {

    /**
     * Passing this, typed as AdStartEvent, makes overload resolution pick the collector's handler
     * for this class, so no cast is needed.
     */
    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun type(): String {
        return TelemetryEventType.AD_START_EVENT.toString()
    }
}

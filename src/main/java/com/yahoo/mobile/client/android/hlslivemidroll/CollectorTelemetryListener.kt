package com.yahoo.mobile.client.android.hlslivemidroll

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent

/**
 * [TelemetryListener] that hands each [TelemetryEvent] back to itself as an [AnalyticsCollector],
 * so every [TelemetryEvent] subclass dispatches to its own collector function
 */
@InternalApi
internal interface CollectorTelemetryListener : TelemetryListener, AnalyticsCollector {

    /**
     * The event calls back into the collector method that matches its own subclass, so
     * implementors override those methods rather than this one.
     */
    override fun onEvent(event: TelemetryEvent) {
        event.processTelemetryEvent(this)
    }
}

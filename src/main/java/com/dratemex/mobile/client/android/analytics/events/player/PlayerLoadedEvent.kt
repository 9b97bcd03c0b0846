/*
 * Stamps the end of player loading as a single elapsed-realtime value, comparable with the other
 * lifecycle stamps because they share that clock.
 */
package com.dratemex.mobile.client.android.analytics.events.player

/**
 * The player finished loading, at timeLoadedMs (elapsed realtime).
 */
class PlayerLoadedEvent(val timeLoadedMs: Long) : TelemetryEvent() {

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun type(): String {
        return TelemetryEventType.PLAYER_LOADED.toString()
    }
}

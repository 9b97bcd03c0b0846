package com.dratemex.mobile.client.android.analytics.events.player

/**
 * The player was asked for, at timeRequestedMs (elapsed realtime).
 */
class PlayerRequestedEvent(val timeRequestedMs: Long) : TelemetryEvent() {

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun type(): String {
        return TelemetryEventType.PLAYER_REQUESTED.toString()
    }
}

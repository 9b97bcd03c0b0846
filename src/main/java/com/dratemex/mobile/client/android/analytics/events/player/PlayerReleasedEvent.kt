/*
 * Stamps the player's release. It uses the elapsed-realtime clock, so it stays comparable with
 * earlier lifecycle stamps even if wall-clock time changes.
 */
package com.dratemex.mobile.client.android.analytics.events.player

/**
 * The player was released, at timeReleasedMs (elapsed realtime).
 */
class PlayerReleasedEvent(val timeReleasedMs: Long) : TelemetryEvent() {

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun type(): String {
        return TelemetryEventType.PLAYER_RELEASED.toString()
    }
}

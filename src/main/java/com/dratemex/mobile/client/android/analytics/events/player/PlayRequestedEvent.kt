/*
 * Records a play request as a bare timestamp. Unlike PauseRequestedEvent, it carries no media or
 * break item.
 */
package com.dratemex.mobile.client.android.analytics.events.player

/**
 * Play was requested, at timeRequestedMs (elapsed realtime).
 */
class PlayRequestedEvent(val timeRequestedMs: Long) : TelemetryEvent() {

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun type(): String {
        return TelemetryEventType.PLAY_REQUESTED.toString()
    }
}

/*
 * One of the player lifecycle stamps (requested, initialized, loaded, released). Because they
 * share the elapsed-realtime clock, differences give stage lengths, e.g. 1500 minus 1200 is 300
 * ms.
 */
package com.dratemex.mobile.client.android.analytics.events.player

/**
 * The player finished initializing, at timeInitializedMs (elapsed realtime).
 */
class PlayerInitializedEvent(val timeInitializedMs: Long) : TelemetryEvent() {

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun type(): String {
        return TelemetryEventType.PLAYER_INITIALIZED.toString()
    }
}

/*
 * Holds both ends of a requested seek, so handlers can derive its jump; for example, going from
 * 30000 to 90000 is a jump of 60000 ms forward.
 */
package com.dratemex.mobile.client.android.analytics.events.player

/**
 * A seek from seekFromMs to seekToMs was requested.
 */
class SeekRequestedEvent(val seekFromMs: Long, val seekToMs: Long) : TelemetryEvent() {

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun type(): String {
        return TelemetryEventType.SEEK_REQUESTED.toString()
    }
}

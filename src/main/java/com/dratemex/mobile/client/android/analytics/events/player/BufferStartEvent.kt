/*
 * A payload-free event marking the start of buffering; its class alone tells the collector what
 * happened.
 */
package com.dratemex.mobile.client.android.analytics.events.player

/**
 * The player started buffering.
 */
class BufferStartEvent : TelemetryEvent() {

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun type(): String {
        return TelemetryEventType.BUFFER_START.toString()
    }
}

package com.dratemex.mobile.client.android.analytics.events.player

/**
 * Records whether closed captions can be offered; processing dispatches it to the collector under
 * the caption-available type.
 */
class ClosedCaptionsAvailableEvent(val available: Boolean) : TelemetryEvent() {
    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun type(): String {
        return TelemetryEventType.CLOSED_CAPTION_AVAILABLE_EVENT.toString()
    }
}

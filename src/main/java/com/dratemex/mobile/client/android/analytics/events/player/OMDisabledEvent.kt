package com.dratemex.mobile.client.android.analytics.events.player

/**
 * Open Measurement is turned off for the current ad.
 */
class OMDisabledEvent : TelemetryEvent() {

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun type(): String {
        return TelemetryEventType.OM_DISABLED.toString()
    }
}

package com.dratemex.mobile.client.android.analytics.events.player

/**
 * Debug text about an ad event, for the OPSS overlay.
 */
class OPSSAdsDebugEvent(val adsEvenetname: String) : TelemetryEvent() {

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun type(): String {
        return TelemetryEventType.OPSS.toString()
    }
}

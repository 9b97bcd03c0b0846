package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.analytics.OMStickyParameters

/**
 * One Open Measurement ad event (omEventName) with the parameters it is logged with.
 */
class OMAdTelemetryEvent(
    val omEventName: String,
    val omEventParams: HashMap<String, Any>,
    val omStickyParameters: OMStickyParameters?,
    val adDuration: Float
) : TelemetryEvent() {

    // Read by its type, like VideoWarnEvent, and not forwarded to the collector.
    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
    }

    override fun type(): String {
        return TelemetryEventType.OM_AD_EVENT.toString()
    }

    override fun toString(): String {
        return "OMAdTelemetryEvent{omEventName='$omEventName', omEventParams=$omEventParams } ${super.toString()}"
    }
}

/*
 * Telemetry event recording whether closed captions were switched on or off, dispatched to the
 * collector under the closed-caption setting type.
 */
package com.dratemex.mobile.client.android.analytics.events.player

class ClosedCaptionSettingEvent(val enable: Boolean) : TelemetryEvent() {
    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun type(): String {
        return TelemetryEventType.CLOSED_CAPTION_SETTING_EVENT.toString()
    }
}

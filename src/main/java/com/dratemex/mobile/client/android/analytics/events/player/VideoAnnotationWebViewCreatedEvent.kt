/*
 * Telemetry event with no arguments and no media item that hands itself to the collector and
 * reports the webview-created type label.
 */
package com.dratemex.mobile.client.android.analytics.events.player

class VideoAnnotationWebViewCreatedEvent()
    : TelemetryEvent() {

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun type(): String {
        return TelemetryEventType.WEBVIEW_CREATED_EVENT.toString()
    }
}

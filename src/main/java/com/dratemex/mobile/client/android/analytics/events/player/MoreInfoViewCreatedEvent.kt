/*
 * Signals creation of a more-info view; it carries no data and goes to the matching collector
 * overload.
 */
package com.dratemex.mobile.client.android.analytics.events.player

class MoreInfoViewCreatedEvent : TelemetryEvent() {
    override fun type(): String = TelemetryEventType.MORE_INFO_VIEW_CREATED_EVENT.toString()

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }
}

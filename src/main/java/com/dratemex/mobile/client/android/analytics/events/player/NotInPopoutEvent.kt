package com.dratemex.mobile.client.android.analytics.events.player

/**
 * The video is no longer in the pop-out window.
 */
class NotInPopoutEvent : TelemetryEvent() {

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun type(): String {
        return TelemetryEventType.NOT_IN_POPOUT.toString()
    }
}

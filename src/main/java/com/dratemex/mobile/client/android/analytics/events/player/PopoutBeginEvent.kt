/*
 * A payload-free event that pairs with NotInPopoutEvent; its class alone marks entry to the
 * pop-out window.
 */
package com.dratemex.mobile.client.android.analytics.events.player

/**
 * The video went into the pop-out window.
 */
class PopoutBeginEvent : TelemetryEvent() {

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun type(): String {
        return TelemetryEventType.POPOUT_BEGIN.toString()
    }
}

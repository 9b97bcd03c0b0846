/*
 * A payload-free request to clear the video surface, delivered to the collector through its
 * overload for this class.
 */
package com.dratemex.mobile.client.android.analytics.events.player

/**
 * The video surface is to be cleared.
 */
class ClearVideoSurfaceEvent : TelemetryEvent() {

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun type(): String {
        return TelemetryEventType.CLEAR_VIDEO_SURFACE.toString()
    }
}

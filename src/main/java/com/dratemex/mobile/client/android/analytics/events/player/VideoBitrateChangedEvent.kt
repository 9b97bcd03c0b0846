package com.dratemex.mobile.client.android.analytics.events.player

/**
 * The video bitrate changed to currentBitrateBps at timeStampMs.
 */
class VideoBitrateChangedEvent(val timeStampMs: Long, val currentBitrateBps: Long) : TelemetryEvent() {

    /** The bitrate before this change; the TelemetryEventDecorator fills it in, -1 for the first. */
    var previousBitrateBps: Long = -1L

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun type(): String {
        return TelemetryEventType.VIDEO_BIT_RATE_CHANGED.toString()
    }
}

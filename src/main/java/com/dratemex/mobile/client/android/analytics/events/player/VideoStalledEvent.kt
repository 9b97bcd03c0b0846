package com.dratemex.mobile.client.android.analytics.events.player

/**
 * Playback stalled for timeAfterStallStartMs; videoTimeoutMs is the limit after which the stall counts as timed out.
 */
class VideoStalledEvent(val currentPlayTimeMs: Long, val timeAfterStallStartMs: Long, val videoTimeoutMs: Long, val srcEventType: EventSourceType) : TelemetryEvent() {

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun type(): String {
        return TelemetryEventType.VIDEO_STALLED.toString()
    }
}

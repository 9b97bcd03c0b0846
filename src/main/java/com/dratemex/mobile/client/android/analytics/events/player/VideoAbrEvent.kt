/*
 * Holds one bitrate sample plus the measured throughput. elapsedMs is an Int while the other
 * values are Long, so it can hold at most about 24.8 days.
 */
package com.dratemex.mobile.client.android.analytics.events.player

/**
 * A bitrate sample taken by the adaptive bitrate logic.
 */
class VideoAbrEvent(val bitRateSampleBps: Long, val timeStampMs: Long, val elapsedMs: Int, val throughputBps: Long) : TelemetryEvent() {

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun type(): String {
        return TelemetryEventType.VIDEO_ABR.toString()
    }
}

/*
 * Reports where playback landed after a seek. currentPositionMs is a media position, unlike the
 * elapsed-realtime stamps in the lifecycle events.
 */
package com.dratemex.mobile.client.android.analytics.events.player

/**
 * A seek finished at currentPositionMs.
 */
class SeekCompletedEvent(val currentPositionMs: Long) : TelemetryEvent() {

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun type(): String {
        return TelemetryEventType.SEEK_COMPLETED.toString()
    }
}

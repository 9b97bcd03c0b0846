/*
 * Signals that playback hasn't begun within a threshold, with a fixed error code and message
 * template.
 */
package com.dratemex.mobile.client.android.analytics.events.player

class PlaybackNotStartedAfterThresholdEvent : TelemetryEvent() {

    override fun type(): String = TelemetryEventType.PLAYBACK_NOT_STARTED_AFTER_THRESHOLD.toString()

    companion object {
        const val errorCode = "200-51"
        // Formatting with a seconds count of 10 gives "No playback after 10 seconds".
        const val errorString = "No playback after %s seconds"
    }

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }
}

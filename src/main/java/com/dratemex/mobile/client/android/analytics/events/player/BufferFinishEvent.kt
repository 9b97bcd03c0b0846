/*
 * Telemetry event for the end of buffering, dispatched to the collector, with a check on whether
 * that buffering counts as a content stall.
 */
package com.dratemex.mobile.client.android.analytics.events.player

class BufferFinishEvent : TelemetryEvent() {

    fun isStalledContent(stallThresholdMS: Int): Boolean {
        val videoSession = videoSession
        // True only outside ad playback, in an active session, when the single stall strictly
        // exceeds the threshold. For example, 3000 ms against a threshold of 2000 gives true,
        // while exactly 2000 gives false. No session gives false.
        if (videoSession != null) {
            return !isPlayingAd && videoSession.isActive && videoSession.singleStallTimeMs > stallThresholdMS
        }
        return false
    }

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun type(): String {
        return TelemetryEventType.BUFFER_FINISH.toString()
    }
}

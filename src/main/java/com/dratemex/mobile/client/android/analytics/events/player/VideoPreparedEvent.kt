package com.dratemex.mobile.client.android.analytics.events.player

/**
 * The player finished preparing the current source, at timePreparedMs (elapsed realtime).
 */
class VideoPreparedEvent(val timePreparedMs: Long) : TelemetryEvent() {

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun type(): String {
        return TelemetryEventType.VIDEO_PREPARED.toString()
    }
}

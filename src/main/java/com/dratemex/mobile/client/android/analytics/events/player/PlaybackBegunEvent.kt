package com.dratemex.mobile.client.android.analytics.events.player

/**
 * Playback began, at timeBegunMs (elapsed realtime).
 */
class PlaybackBegunEvent(val timeBegunMs: Long) : TelemetryEvent() {

    // AnalyticsCollector has no overload for this event, so collectors do not receive it.
    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
    }

    override fun type(): String {
        return TelemetryEventType.PLAYBACK_BEGUN.toString()
    }
}

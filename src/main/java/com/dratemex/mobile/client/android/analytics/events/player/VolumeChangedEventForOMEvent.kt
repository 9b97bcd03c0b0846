package com.dratemex.mobile.client.android.analytics.events.player

/**
 * A volume change seen by Open Measurement, from volumeBegin to volumeEnd at currentPositionMs.
 */
class VolumeChangedEventForOMEvent(
        val currentPositionMs: Long,
        val volumeBegin: Float,
        val volumeEnd: Float,
        val srcEventType: EventSourceType?
) : TelemetryEvent() {

    // Read by its type and not forwarded to the collector.
    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
    }

    override fun type(): String {
        return TelemetryEventType.VOLUME_CHANGE_OM.toString()
    }

    override fun toString(): String {
        return "VolumeChangedEventForOMEvent{currentPositionMs=$currentPositionMs, volumeBegin=$volumeBegin, " +
                "volumeEnd=$volumeEnd} ${super.toString()}"
    }
}

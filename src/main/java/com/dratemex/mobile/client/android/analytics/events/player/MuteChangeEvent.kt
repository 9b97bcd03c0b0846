/*
 * Records a mute toggle and the playback position, in whole seconds, where it happened, for the
 * collector's matching overload.
 */
package com.dratemex.mobile.client.android.analytics.events.player

class MuteChangeEvent(
    val isMuted: Boolean,
    val currentPositionInSec: Long
) : TelemetryEvent() {
    override fun type(): String = TelemetryEventType.MUTE_CHANGE.toString()

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }
}

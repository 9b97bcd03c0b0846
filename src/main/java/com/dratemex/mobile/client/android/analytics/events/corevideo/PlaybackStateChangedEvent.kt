/*
 * Reports a move between two playback states. previousPlaybackState is nullable, so handlers must
 * allow for it being absent.
 */
package com.dratemex.mobile.client.android.analytics.events.corevideo

import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType

/**
 * The playback state changed to playbackState, from previousPlaybackState.
 */
class PlaybackStateChangedEvent(val playbackState: PlaybackState, val previousPlaybackState: PlaybackState?) : TelemetryEvent() {

    /**
     * Dispatches to the collector overload for this class, chosen at compile time from the static
     * type of this.
     */
    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun type(): String {
        return TelemetryEventType.PLAYBACK_STATE_CHANGED.toString()
    }
}

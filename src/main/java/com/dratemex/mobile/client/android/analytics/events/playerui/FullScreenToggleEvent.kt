/*
 * Records a fullscreen toggle with the new state, the playback position in seconds and whether a
 * gesture or a tap caused it, then passes itself to an AnalyticsCollector. It is not a data class,
 * so equality is by identity and toString is written by hand.
 */
package com.dratemex.mobile.client.android.analytics.events.playerui

import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent

class FullScreenToggleEvent constructor(val isFullScreen: Boolean,
                                        val currentPositionSec: Long,
                                        val fullScreenToggleAction: FullScreenToggleAction) : TelemetryEvent() {
    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun toString(): String {
        return ("FullScreenToggleEvent{" +
                "isFullScreen=" + isFullScreen +
                "currentPositionSec=" + currentPositionSec +
                "toggleAction=" + fullScreenToggleAction +
                '}'
                )
    }

    /**
     * Reports the string form of the shared UiEventType entry for this event.
     */
    override fun type(): String {
        return UiEventType.FULLSCREEN_TOGGLE.toString()
    }

    enum class FullScreenToggleAction {
        GES,
        TAP;
    }
}

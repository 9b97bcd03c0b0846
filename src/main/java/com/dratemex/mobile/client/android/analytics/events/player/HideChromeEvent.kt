package com.dratemex.mobile.client.android.analytics.events.player

/**
 * Asks the player's listeners to hide the controls (chrome).
 */
class HideChromeEvent : TelemetryEvent() {

    // Listeners react to its type; no collector overload exists for it.
    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
    }

    override fun type(): String {
        return TelemetryEventType.HIDE_CHROME.toString()
    }
}

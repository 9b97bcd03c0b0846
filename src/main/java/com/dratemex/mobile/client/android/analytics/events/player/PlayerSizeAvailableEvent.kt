/*
 * Carries the player view's width and height as Long values. Nothing here checks them, so zero or
 * negative values pass through unchanged.
 */
package com.dratemex.mobile.client.android.analytics.events.player

/**
 * The player view's size is known.
 */
class PlayerSizeAvailableEvent(val width: Long, val height: Long) : TelemetryEvent() {

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun type(): String {
        return TelemetryEventType.PLAYER_SIZE_AVAILABLE.toString()
    }
}

/*
 * Signals a user's wish to start playback with an optional media item and break item, dispatched
 * to the matching collector overload.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

/**
 * Notification that user wants to start playback.
 */
class UserIntentToPlayEvent(
    mediaItem: MediaItem<*, *, *, *, *, *>?,
    breakItem: BreakItem?
) : TelemetryEventWithMediaItem(mediaItem, breakItem) {

    override fun type(): String {
        return TelemetryEventType.USER_INTENT_TO_PLAY.toString()
    }

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun toString(): String {
        // Null items print as "null", so the text stays readable when either is absent.
        return super.toString() +
            " mediaItem = $mediaItem" +
            ", breakItem= $breakItem"
    }
}

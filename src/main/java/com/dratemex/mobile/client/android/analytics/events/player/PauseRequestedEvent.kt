/*
 * Records a pause of the media item. timeRequestedMs lets handlers measure spans against other
 * elapsed-realtime stamps, such as PlayRequestedEvent's.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

/**
 * Playback was paused, at timeRequestedMs (elapsed realtime).
 */
class PauseRequestedEvent(mediaItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?, val timeRequestedMs: Long) : TelemetryEventWithMediaItem(mediaItem, breakItem) {

    /**
     * Dispatches to the collector overload chosen for this class at compile time.
     */
    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun type(): String {
        return TelemetryEventType.PAUSE_REQUESTED.toString()
    }
}

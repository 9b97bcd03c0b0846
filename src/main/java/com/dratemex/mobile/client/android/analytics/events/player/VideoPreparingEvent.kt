/*
 * Records the start of preparing the media item, with an elapsed-realtime stamp and a
 * playWhenReady flag. Pairing that stamp with VideoPreparedEvent's, on the same clock, gives the
 * preparation time.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

/**
 * The player started preparing the media item, at timePreparingMs (elapsed realtime).
 */
class VideoPreparingEvent(mediaItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?, val timePreparingMs: Long, val playWhenReady: Boolean) : TelemetryEventWithMediaItem(mediaItem, breakItem) {

    /**
     * Dispatches to the collector's overload for this class.
     */
    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun type(): String {
        return TelemetryEventType.VIDEO_PREPARING.toString()
    }
}

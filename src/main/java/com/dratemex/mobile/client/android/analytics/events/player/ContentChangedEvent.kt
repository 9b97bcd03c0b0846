package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

/**
 * The player moved to other content (a media item or an ad) at playlist position.
 */
class ContentChangedEvent(val position: Int, mediaItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?) : TelemetryEventWithMediaItem(mediaItem, breakItem) {

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun type(): String {
        return TelemetryEventType.CONTENT_CHANGED.toString()
    }
}

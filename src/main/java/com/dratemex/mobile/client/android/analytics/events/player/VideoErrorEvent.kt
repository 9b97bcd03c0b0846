/*
 * Carries a playback error's code, its text and its fatal flag. The class is open, so subclasses
 * may extend it.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

/**
 * Playback of the media item failed with errorCode; a fatal error ends it.
 */
open class VideoErrorEvent(mediaItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?, val errorCode: String, val errorString: String, val isFatal: Boolean) : TelemetryEventWithMediaItem(mediaItem, breakItem) {

    /**
     * Here this is typed as VideoErrorEvent, so subclasses that inherit this method reach the same
     * collector overload.
     */
    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun type(): String {
        return TelemetryEventType.VIDEO_ERROR.toString()
    }
}

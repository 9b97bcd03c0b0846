/*
 * Carries an integer ssaiAdv value with a media item and its live in-stream break item, which go
 * to the media item base class; the collector gets it through its matching overload.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.LiveInStreamBreakItem

class SsaiMetaTelemetryEvent(
    mediaItem: MediaItem<*, *, *, *, *, *>,
    hlsLiveInStreamBreakItem: LiveInStreamBreakItem,
    val ssaiAdv: Int
) : TelemetryEventWithMediaItem(mediaItem, hlsLiveInStreamBreakItem) {
    override fun type() = TelemetryEventType.SSAI_META_EVENT.toString()

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }
}

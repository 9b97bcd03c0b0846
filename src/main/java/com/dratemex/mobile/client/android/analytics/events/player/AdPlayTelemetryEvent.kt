/*
 * Telemetry event for ad playback that records the ad position together with the media item and
 * break item, reported under the AD_PLAY_EVENT type.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.commondatautils.AdPosition
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

class AdPlayTelemetryEvent(
    mediaItem: MediaItem<*, *, *, *, *, *>,
    breakItem: BreakItem,
    val adPosition: AdPosition
) : TelemetryEventWithMediaItem(
    mediaItem,
    breakItem
) {
    /**
     * Processing does nothing, so the collector is never called; the parameter also accepts null.
     */
    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector?) {

    }

    override fun type(): String {
        return TelemetryEventType.AD_PLAY_EVENT.toString()
    }
}

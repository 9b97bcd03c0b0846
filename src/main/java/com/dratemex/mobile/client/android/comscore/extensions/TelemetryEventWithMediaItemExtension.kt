/*
 * Turns a telemetry event into ComscoreDataInputs, or returns null when the event's media item is
 * not a SapiMediaItem.
 */
package com.dratemex.mobile.client.android.comscore.extensions

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventWithMediaItem
import com.dratemex.mobile.client.android.comscore.ComscoreDataInputs
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem

@InternalApi
fun TelemetryEventWithMediaItem.createComscoreInputData(): ComscoreDataInputs? {
    return if (mediaItem is SapiMediaItem) {
        // Unlike the break-event variant, this passes the video session's total duration, together
        // with the event's live flag.
        ComscoreDataInputs(mediaItem as SapiMediaItem, SapiMediaItemProviderConfig.getInstance(), videoSession.totalDurationMs, isLive)
    }
    else {
        null
    }
}

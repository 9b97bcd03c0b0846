/*
 * Turns a live in-stream break event into ComscoreDataInputs, or returns null when the event's
 * media item is not a SapiMediaItem.
 */
package com.dratemex.mobile.client.android.comscore.extensions

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.analytics.events.player.AbstractLiveInStreamBreakItemEvent
import com.dratemex.mobile.client.android.comscore.ComscoreDataInputs
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem

@InternalApi
fun AbstractLiveInStreamBreakItemEvent.createComscoreInputData(): ComscoreDataInputs? {
    return if (mediaItem is SapiMediaItem) {
        // The duration passed here is the break item's own duration, not the whole session's,
        // together with the config from getInstance() and the event's live flag.
        ComscoreDataInputs(
            mediaItem as SapiMediaItem,
            SapiMediaItemProviderConfig.getInstance(),
            liveInStreamBreakItem.durationMs,
            isLive
        )
    }
    else {
        null
    }
}

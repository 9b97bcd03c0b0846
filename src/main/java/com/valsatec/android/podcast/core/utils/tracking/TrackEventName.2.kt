package com.valsatec.android.podcast.core.utils.tracking

import com.valsatec.android.podcast.core.PCTSdk

internal const val EVENTNAME_SCREENVIEW = "ScreenView"

/**
 * Each call builds a new event with its own empty, insertion-ordered parameter map, so parameters
 * added later keep the order they were added in.
 */
internal fun TrackEventName.createEvent(screen: TrackScreen, fromUserInteraction: Boolean): TrackEvent {
    return TrackEvent(
        this.type,
        this.eventName,
        LinkedHashMap(),
        PCTSdk.sConfig.trackDelegate,
        screen,
        fromUserInteraction
    )
}

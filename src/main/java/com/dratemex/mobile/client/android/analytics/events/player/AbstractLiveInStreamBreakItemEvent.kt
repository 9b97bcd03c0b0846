/*
 * Event base for a live in-stream break item tied to a media item. It passes both to the
 * media-item event parent and keeps its own private copy of the media item. Each read of
 * omCustomReferenceData builds new reference data from that media item, the break item and the
 * current video session id.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.OMCustomReferenceData
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.AbstractLiveInStreamBreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.LiveInStreamBreakItem

abstract class AbstractLiveInStreamBreakItemEvent(
    nonNullMediaItem: MediaItem<*, *, *, *, *, *>,
    val liveInStreamBreakItem: LiveInStreamBreakItem
) : TelemetryEventWithMediaItem(nonNullMediaItem, liveInStreamBreakItem) {

    private val nonNullMediaItem =
        nonNullMediaItem

    val id: String?
        get() = liveInStreamBreakItem.id

    val omCustomReferenceData: OMCustomReferenceData
        get() {
            val videoSession = videoSession
            // With no video session, a fixed placeholder string takes the place of the session id,
            // so reference data can still be built.
            val videoSessionString =
                if (videoSession == null) "{VideoSession==null}" else videoSession.videoSessionId
            // The cast throws ClassCastException when the break item is not an
            // AbstractLiveInStreamBreakItem.
            return OMCustomReferenceData(nonNullMediaItem, liveInStreamBreakItem as AbstractLiveInStreamBreakItem,
                videoSessionString)
        }

    /**
     * Reading omCustomReferenceData here builds a fresh reference object on every toString call.
     */
    override fun toString(): String = "AbstractLiveInStreamBreakItemEvent{" +
            "{customReferenceData= $omCustomReferenceData" +
            "liveInStreamBreakItem=$liveInStreamBreakItem} " + super.toString()
}

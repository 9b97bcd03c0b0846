/*
 * Logs topic-preview events for the share component. Both methods build an event through the
 * Tracker base class, tag it with the same p_sec and sec values, and send it at once.
 */
package com.yahoo.mobile.client.android.tripledots.tracking

import androidx.lifecycle.Lifecycle

internal class TopicChannelTracker(lifecycle: Lifecycle) : Tracker(lifecycle) {
    /**
     * The three arguments are passed through unchanged as the elm, slk and pl1 parameters.
     */
    fun logActionClick(elm: String, slk: String, pl1: String) {
        createEvent(TrackEventName.TopicPreviewActionClick)
            .withPSec(TrackSection.ShareComponent.i13nValue)
            .withSec(TrackModule.TopicPreview.i13nValue)
            .withElm(elm)
            .withSlk(slk)
            .withPl1(pl1)
            .send()
    }

    fun logTopicPreviewDisplay() {
        createEvent(TrackEventName.TopicPreviewDisplay)
            .withPSec(TrackSection.ShareComponent.i13nValue)
            .withSec(TrackModule.TopicPreview.i13nValue)
            .send()
    }
}

/*
 * Sends analytics events for the channel edit screen: immediate and scheduled broadcast sends,
 * each with time slot and message count, plus a screen view. The screen view is guarded by the
 * inherited screenViewLogged flag, so it is sent at most once while that flag stays set.
 */
package com.yahoo.mobile.client.android.tripledots.tracking

import androidx.lifecycle.Lifecycle

internal class BubbleEditorTracker(lifecycle: Lifecycle) : Tracker(lifecycle, TrackScreen.ChannelEdit) {

    fun logBroadcastSendNow(timeSlot: Int, messageCount: Int) {
        createEvent(TrackEventName.BroadcastSendNow)
                .withTimeSlot(timeSlot)
                .withMessageCounts(messageCount)
                .send()
    }

    fun logBroadcastSendScheduled(timeSlot: Int, daysFromNow: Long, messageCount: Int) {
        createEvent(TrackEventName.BroadcastSendScheduled)
                .withTimeSlot(timeSlot)
                .withDayFromNow(daysFromNow)
                .withMessageCounts(messageCount)
                .send()
    }

    fun logScreenIfRequired() {
        if (screenViewLogged) return
        // A null screen sends nothing and leaves the flag unset, so a later call can still log the
        // view.
        screen?.let {
            createScreenView(TrackEventName.ChannelEdit, it)
                    .withSpaceId()
                    .withScreenName()
                    .send()
            screenViewLogged = true
        }
    }
}

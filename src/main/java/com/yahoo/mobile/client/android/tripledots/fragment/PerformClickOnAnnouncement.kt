/*
 * Handles a tap on an announcement: if the current user already has the message, the list scrolls
 * to it by id; otherwise an announcement dialog opens with the message attached.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.model.Announcement
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage

internal suspend fun ChannelFragment.performClickOnAnnouncement(
    message: TDSMessage,
    msgId: String,
    announcement: Announcement
) {
    if (viewModel.checkMessageExistedForCurrentUser(message)) {
        viewModel.scrollToMessage(msgId)
    } else {
        // A missing channel throws IllegalStateException here, before the isAdded check, so a
        // detached fragment still throws.
        val channel = viewModel.channel.value ?: error("channel is null")

        // Skip showing the dialog if this fragment is no longer added.
        if (!isAdded) return

        AnnouncementDialogFragment.newInstance(announcement, channel).run {
            setListener(onAdapterEvent)
            setMessage(message)
            show(
                childFragmentManager,
                "ChannelFragment show AnnouncementDialogFragment"
            )
        }
    }
}

/*
 * Opens an announcement dialog for the loaded channel, listening through onAdapterEvent; unlike
 * performClickOnAnnouncement, it attaches no message to the dialog.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.model.Announcement

internal suspend fun ChannelFragment.showAnnouncementDialog(
    announcement: Announcement
) {
    // Throws IllegalStateException when no channel is loaded.
    val channel = viewModel.channel.value ?: error("channel is null")
    // Skip showing the dialog if this fragment is no longer added.
    if (!isAdded) return

    AnnouncementDialogFragment.newInstance(announcement, channel).run {
        setListener(onAdapterEvent)
        show(
            childFragmentManager,
            "ChannelFragment show AnnouncementDialogFragment"
        )
    }
}

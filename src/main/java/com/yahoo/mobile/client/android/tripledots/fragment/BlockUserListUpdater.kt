package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.TDSChannelType

internal class BlockUserListUpdater(
    private val fragment: ChannelFragment,
    private val list: List<String>
) {

    /**
     * Passes the blocked user ids to the adapter only when the channel type is GROUP; for other
     * channel types the list is ignored.
     */
    fun update() {
        // Only group channels hide the messages of blocked users
        if (fragment.viewModel.channelType.value == TDSChannelType.GROUP) {
            fragment.bubbleListAdapter.updateHideMessage(list)
        }
    }
}

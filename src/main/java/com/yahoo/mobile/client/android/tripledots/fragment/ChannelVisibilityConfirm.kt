package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.uimodel.ChannelListItem
import com.yahoo.mobile.client.android.tripledots.utils.themedContext

/**
 * Ask the user to confirm hiding the channel, then toggle its visibility if confirmed
 */
internal suspend fun ChannelListFragment.confirmChannelVisibility(
    channelItem: ChannelListItem.Channel,
    isChannelVisible: Boolean
) {
    // Suspends until the dialog is answered; a dismissed or declined dialog leaves visibility
    // unchanged.
    if (dialogueFactory.confirmHideChannel(
            themedContext,
            childFragmentManager
        )
    ) {
        // Sends the inverted flag, so the caller passes the current state, not the target.
        viewModel.setChannelVisibility(channelItem, !isChannelVisible)
    }
}

package com.yahoo.mobile.client.android.tripledots.delegation.channellist

import com.yahoo.mobile.client.android.tripledots.config.TDSChannelListTab

/**
 * Used to track some events in channel list screen.
 */
interface TDSChannelListTracker {

    /**
     * Invoked when channel list tabs get clicked.
     */
    fun logTabClicked(tab: TDSChannelListTab) {

    }
}

package com.yahoo.mobile.client.android.tripledots.delegation

import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSLaunchState

/**
 * The launch state passed with a clicked channel defaults to null when the caller has none.
 */
interface TDSSearchDelegate {
    /**
     * Callback when a search result item is clicked.
     */
    fun onChannelItemClicked(channel: TDSChannel, state: TDSLaunchState? = null)

    /**
     * Invoked when user must login for action
     */
    fun onLoginRequired()
}

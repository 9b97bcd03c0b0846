package com.yahoo.mobile.client.android.tripledots.fragment

import android.view.View

/**
 * Click listener for the channel fetch error empty view; triggers a refresh.
 */
internal class RefreshEmptyViewClick(private val fragment: ChannelListFragment) : ((View) -> Unit) {
    override fun invoke(view: View) {
        // Reuses the same refresh handler as pull-to-refresh, so both paths share one reload.
        fragment.onRefreshEvent.onRefresh()
    }
}

/*
 * Shows either the loading view or the empty view, never both. Ending a load also stops the
 * pull-to-refresh spinner.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import androidx.core.view.isVisible

private class LoadingStateUpdate(
    private val fragment: ChannelListFragment,
    private val showLoading: Boolean,
) {
    suspend fun run() {
        fragment.loadingView.isVisible = showLoading
        fragment.binding.tdsEmptyView.isVisible = !showLoading
        // Starting a load leaves the refresh spinner as it is.
        if (!showLoading) {
            fragment.binding.tdsSwipeRefreshFragmentChannelList.isRefreshing = false
        }
    }
}

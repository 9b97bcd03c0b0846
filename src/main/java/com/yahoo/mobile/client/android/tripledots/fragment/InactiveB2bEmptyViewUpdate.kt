/*
 * Clears the loading flag and shows the inactive B2B empty view in place of the channel list, like
 * the error state but without error handling.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.view.View

private class InactiveB2bEmptyViewUpdate(private val fragment: ChannelListFragment) {
    suspend fun run() {
        fragment.isLoading.value = false

        fragment.inactiveB2bUserEmptyViewConfig.setup(fragment.binding.tdsEmptyView)
        fragment.binding.tdsContainerEmptyView.visibility = View.VISIBLE
        fragment.binding.tdsEmptyView.visibility = View.VISIBLE
        fragment.binding.tdsRvFragmentChannelList.visibility = View.GONE
    }
}

/*
 * Click handler for a channel fetch error: it sets the fragment's loading flag to true first, then
 * asks the fragment's refresh listener to reload.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.view.View

private class ChannelFetchErrorClickListener(private val fragment: DiscoverFragment) : (@ParameterName("it") View) -> Unit {
    override fun invoke(it: View) {
        fragment.isLoading.value = true
        fragment.onRefreshEvent.onRefresh()
    }
}

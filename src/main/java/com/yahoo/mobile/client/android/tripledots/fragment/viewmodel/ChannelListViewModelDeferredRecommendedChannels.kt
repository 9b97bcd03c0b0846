/*
 * Suspending wrapper that delegates to loadRecommendedChannelsIfNeeded on the view model.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

internal suspend fun ChannelListViewModel.loadDeferredRecommendedChannels() {
    loadRecommendedChannelsIfNeeded()
}

/*
 * Suspending helper that returns the user's block list directly from the view model's service.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

internal suspend fun ChannelListViewModel.loadDeferredUserBlockList(): List<String> {
    return service.getUserBlockList()
}

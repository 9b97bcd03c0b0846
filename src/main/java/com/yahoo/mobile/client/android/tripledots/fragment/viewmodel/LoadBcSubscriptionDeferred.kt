/*
 * Suspending extension that only forwards to loadBcSubscription on the view model.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

internal suspend fun ChannelViewModel.loadBcSubscriptionDeferred() {
    loadBcSubscription()
}

/*
 * Suspending extension that passes the channel straight to loadChannelFeelings and adds no logic.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.model.TDSChannel

internal suspend fun ChannelViewModel.loadChannelFeelingsDeferred(channel: TDSChannel) {
    loadChannelFeelings(channel)
}

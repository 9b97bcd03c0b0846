/*
 * Suspending extension that passes the channel straight to loadChannelFeelingCountsIfNeeded and
 * adds no logic of its own.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.model.TDSChannel

internal suspend fun ChannelViewModel.loadChannelFeelingCountsDeferred(channel: TDSChannel) {
    loadChannelFeelingCountsIfNeeded(channel)
}

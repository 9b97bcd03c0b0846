/*
 * Suspending extension returning channel feeling counts only for channels that pass isNtkChannel;
 * every other channel gets an empty list.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.repository.channel

import com.yahoo.mobile.client.android.tripledots.model.ChannelFeeling
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.isNtkChannel

internal suspend fun BaseChannelRepository.feelingCountsDeferred(
    channel: TDSChannel?
): List<ChannelFeeling>? {
    // A null channel also fails this check, so it gets an empty list rather than null.
    if(channel?.isNtkChannel() != true) return emptyList()
    // The lookup uses the receiver's channelId, not an id taken from the channel argument.
    return getChannelFeelingCounts(channelId)
}

/*
 * Fetches the next batch of merged channels, requesting 20 at a time, using the configured channel
 * types, the selected filter and the view model's paging offset.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.uimodel.ChannelListItem

internal suspend fun ChannelListViewModel.loadDeferredChannels(): List<ChannelListItem.Channel> {
    val channelListTypes = config.listChannelTypeSet
    // When no filter has been selected yet, the default filter is used.
    val channelFilter = _selectedFilter.value ?: TDSChannelListFilter.DEFAULT
    // A null repository result becomes an empty list.
    return repository.getMergedChannels(
        channelTypeSet = channelListTypes,
        filter = channelFilter,
        lastMessageTime = lastMessageTimeOffset,
        count = 20
    ).orEmpty()
}

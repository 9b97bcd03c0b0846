/*
 * Restarts the channel list. Unless the calling scope is inactive, it cancels and awaits any
 * earlier load, then resets the items, the recommended flag and the paging offset before calling
 * loadChannels.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.refreshData(activeJob: Job?, model: ChannelListViewModel) {
    if (!isActive) {
        return
    }

    // Waiting for the old job to finish first stops it from writing into the list after the list
    // is cleared.
    activeJob?.cancelAndJoin()

    model.apply {
        channelListItems.clear()
        isRecommendedChannelsLoaded = false
        lastMessageTimeOffset = null
        loadChannels()
    }
}

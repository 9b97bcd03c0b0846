/*
 * Wraps the channel id in an OnReadInfoUpdated event and sends it to the data source's eventActor,
 * suspending until send returns.
 */
package com.yahoo.mobile.client.android.tripledots.datasource

internal suspend fun ChatroomCarouselDataSource.sendReadInfoUpdated(channelId: String) = eventActor.send(
    ChatroomCarouselDataSource.ChannelEvent.OnReadInfoUpdated(
        channelId = channelId
    )
)

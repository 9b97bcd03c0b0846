/*
 * Wraps the channel id in an OnMessageReceived event and sends it to the data source's eventActor,
 * suspending until send returns.
 */
package com.yahoo.mobile.client.android.tripledots.datasource

internal suspend fun ChatroomCarouselDataSource.sendMessageReceived(channelId: String) = eventActor.send(
    ChatroomCarouselDataSource.ChannelEvent.OnMessageReceived(
        channelId = channelId
    )
)

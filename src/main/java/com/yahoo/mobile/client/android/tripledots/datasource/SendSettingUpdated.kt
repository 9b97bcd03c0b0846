/*
 * Wraps the channel id in an OnSettingUpdated event and sends it to the data source's eventActor,
 * suspending until send returns.
 */
package com.yahoo.mobile.client.android.tripledots.datasource

internal suspend fun ChatroomCarouselDataSource.sendSettingUpdated(channelId: String) = eventActor.send(
    ChatroomCarouselDataSource.ChannelEvent.OnSettingUpdated(
        channelId = channelId
    )
)

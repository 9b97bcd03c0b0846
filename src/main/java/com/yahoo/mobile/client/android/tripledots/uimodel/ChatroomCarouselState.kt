/*
 * Holds the channel rows, whether more can be loaded, and the data source observer together as one
 * value.
 */
package com.yahoo.mobile.client.android.tripledots.uimodel

import com.yahoo.mobile.client.android.tripledots.datasource.ChatroomCarouselTabsDataSource

class ChatroomCarouselState(
    val channelItems: List<ChannelListItem.Channel>,
    val canLoadMore: Boolean,
    val observer: ChatroomCarouselTabsDataSource.Observer,
)

/*
 * Models the rows of a channel list: three singleton rows that carry no data, plus Channel and
 * Carousel rows that can be parceled.
 */
package com.yahoo.mobile.client.android.tripledots.uimodel

import android.os.Parcelable

import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectEntity

import kotlinx.parcelize.Parcelize

sealed class ChannelListItem {
    object Search : ChannelListItem()
    object CustomHeader : ChannelListItem()
    object NotifyBar : ChannelListItem()

    /**
     * When no title or imageUrl is given, each defaults to the given channel's subject or
     * imageUrl; both stay null when no channel is passed either.
     */
    @Parcelize
    data class Channel(
        var channel: TDSChannel? = null,
        var title: String? = channel?.subject,
        var imageUrl: String? = channel?.imageUrl,
        var isOnline: Boolean? = false,
        var isRecommended: Boolean = false,
        var badges: List<String>? = null,
        val entity: TDSBizConnectEntity? = null
    ) : ChannelListItem(), Parcelable

    @Parcelize
    data class Carousel(
        val title: String,
    ) : ChannelListItem(), Parcelable
}

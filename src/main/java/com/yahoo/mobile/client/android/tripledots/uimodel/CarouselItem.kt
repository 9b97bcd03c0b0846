/*
 * Sealed set of carousel entries, so a when over CarouselItem can cover Channel, Recommendation
 * and Header exhaustively; Channel derives non-null display values from its channel and optional
 * entity.
 */
package com.yahoo.mobile.client.android.tripledots.uimodel

import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSRecommendedChannel
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectEntity
import com.yahoo.mobile.client.android.tripledots.model.gql.toTDSMessage

sealed class CarouselItem {
    data class Channel(
        val channel: TDSChannel,
        val title: String,
        val avatarUrl: String,
        val lottery: TDSLottery? = null,
        val entity: TDSBizConnectEntity? = null,
        val isBackfill: Boolean = false
    ) : CarouselItem() {
        /**
         * A missing channel id yields an empty string.
         */
        val channelId: String
            get() = channel.id ?: ""

        /**
         * Tries the channel's last message, then the entity's last message digest converted by
         * toTDSMessage, else an empty TDSMessage.
         */
        val previewMessage: TDSMessage
            get() = channel.lastMessage
                ?: entity?.lastMessageDigest?.toTDSMessage()
                ?: TDSMessage()

        /**
         * A missing unread count reads as 0.
         */
        val unreadCount: Int
            get() = channel.unreadCount ?: 0
    }

    data class Recommendation(val channel: TDSRecommendedChannel) : CarouselItem()

    data class Header(val name: String, val avatarUrl: String) : CarouselItem()
}

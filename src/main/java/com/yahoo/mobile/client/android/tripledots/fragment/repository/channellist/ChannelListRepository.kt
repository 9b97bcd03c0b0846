/*
 * Declares the suspend operations a channel list screen uses to load channels, user profiles, user
 * attributes, lotteries and the current user's membership, and to change subscription and
 * visibility. The nullable return types let an implementation report a missing result as null
 * instead of throwing.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.repository.channellist

import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSUserAttributes
import com.yahoo.mobile.client.android.tripledots.model.UserInfo
import com.yahoo.mobile.client.android.tripledots.uimodel.ChannelListItem

internal interface ChannelListRepository {
    /**
     * Not suspending, so it can be called outside a coroutine; in the implementation shown it
     * empties the channel cache.
     */
    fun clear()

    suspend fun getChannel(channelId: String): ChannelListItem.Channel?

    suspend fun getImGlobalProfile(id: String): UserInfo?

    suspend fun getMergedChannels(
        channelTypeSet: Set<TDSChannelType>,
        filter: TDSChannelListFilter,
        lastMessageTime: Long?,
        count: Int
    ): List<ChannelListItem.Channel>?

    suspend fun getRecommendedBizConnectChannels(): List<ChannelListItem.Channel>?

    suspend fun getPartnerChannels(
        channelTypeSet: Set<TDSChannelType>,
        filter: TDSChannelListFilter,
        lastMessageTime: Long?,
        count: Int
    ): List<TDSChannel>?

    suspend fun getUserAttribute(id: String): List<TDSUserAttributes>?

    suspend fun getUserInfo(id: String): UserInfo?

    suspend fun putChannelMemberSubscription(
        channelId: String,
        subscribe: Boolean
    )

    /**
     * Returns nothing, so callers get no result back to confirm that the visibility change
     * happened.
     */
    suspend fun setChannelVisibility(
        channelId: String,
        isVisible: Boolean
    )

    suspend fun getLottery(eventId: String): TDSLottery?

    suspend fun getMeInMembers(channelId: String): TDSChannel.Member?
}

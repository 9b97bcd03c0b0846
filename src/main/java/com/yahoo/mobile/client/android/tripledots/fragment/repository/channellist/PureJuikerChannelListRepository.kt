/*
 * Serves channel list data from a core service and a channel list data source, with user profiles
 * read through the optional user data source. getChannel fetches one channel and, for single and
 * group channels, adds a partner's or creator's profile. Each channel it builds goes into a
 * private cache, which clear() empties. getMergedChannels and getPartnerChannels pass their paging
 * arguments straight to the data source. getChannel and getMeInMembers first read the registered
 * user id from UserProfileRegistry.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.repository.channellist

import com.yahoo.mobile.client.android.tripledots.ConfigProvider
import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.datasource.PureJuikerChannelListDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.TDSUserDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.loadUserProfilesFromApp
import com.yahoo.mobile.client.android.tripledots.listener.TDSApiResult
import com.yahoo.mobile.client.android.tripledots.manager.ChannelListCache
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSUserAttributes
import com.yahoo.mobile.client.android.tripledots.model.UserInfo
import com.yahoo.mobile.client.android.tripledots.uimodel.ChannelListItem
import com.yahoo.mobile.client.android.tripledots.utils.isSameUserId

internal class PureJuikerChannelListRepository(
    private val userDataSource: TDSUserDataSource?
): ChannelListRepository {
    /**
     * Builds the service config from copy() of the environment property, not from the shared
     * object.
     */
    private val property = TDSEnvironment.requireProperty().copy()
    private val service = TDSCoreServiceManager.getInternalCoreService(
        configProvider = ConfigProvider.get(property)
    )

    private val channelListDataSource = PureJuikerChannelListDataSource(
        userDataSource = userDataSource
    )

    /**
     * Only getChannel adds to this cache, and clear() is the only thing that empties it.
     */
    private val channelListCache: ChannelListCache = ChannelListCache()

    override fun clear() {
        channelListCache.clear()
    }

    override suspend fun getChannel(channelId: String): ChannelListItem.Channel? {
        // Read before the fetch because the SINGLE branch needs it to work out which member of the
        // channel is the peer.
        val myId =  UserProfileRegistry.requireRegisterId()
        // A Failure becomes null and then error(). That throw is outside the try blocks below, so
        // an unknown channel reaches the caller as an exception even though the return type is
        // nullable.
        val channel = when (val result = service.getChannel(channelId)) {
            is TDSApiResult.Success -> result.response
            is TDSApiResult.Failure -> null
        } ?: error("Can't find channel with id: $channelId")
        return when(channel.type) {
            TDSChannelType.SINGLE -> {
                // Any throw in here, including the two error() calls, falls back to a bare item
                // with no title or image.
                try{
                    // The peer id is parsed from the channel id together with our own id, not read
                    // from the channel's member list.
                    val partnerId = service.partnerService.getPeerIdFromSingleTypeChannelId(channelId, myId)
                        ?: error("Can't parse peerUserId from $channelId")
                    val partner = getUserInfo(partnerId)
                        ?: error("Can't get userInfo")
                    ChannelListItem.Channel(
                        channel = channel,
                        title = partner.nickname,
                        imageUrl = partner.avatar,
                    )
                } catch (exception: Throwable) {
                    ChannelListItem.Channel(channel = channel)
                }
            }
            TDSChannelType.GROUP -> {
                try{
                    // A null creatorId skips the lookup, so imageUrl ends up null. Group items
                    // never get a title here.
                    val creator = channel.creatorId?.let{ getUserInfo(it) }
                    ChannelListItem.Channel(
                        channel = channel,
                        imageUrl = creator?.avatar
                    )
                } catch (exception: Throwable) {
                    ChannelListItem.Channel(channel = channel)
                }
            }
            else -> {
                ChannelListItem.Channel(channel = channel)
            }
        }.also {
            // Runs on the result of the whole when, so fallback items are cached as well.
            channelListCache.add(it)
        }
    }

    override suspend fun getImGlobalProfile(id: String): UserInfo? {
        return UserInfo.newDefaultInstance()
    }

    override suspend fun getMergedChannels(
        channelTypeSet: Set<TDSChannelType>,
        filter: TDSChannelListFilter,
        lastMessageTime: Long?,
        count: Int
    ): List<ChannelListItem.Channel> {
        // No error handling, so a failure in the data source propagates to the caller, unlike
        // getPartnerChannels.
        return channelListDataSource.getChannels(
            channelTypes = channelTypeSet,
            filter = filter,
            lastMessageTime = lastMessageTime,
            count = count
        )
    }

    override suspend fun getPartnerChannels(
        channelTypeSet: Set<TDSChannelType>,
        filter: TDSChannelListFilter,
        lastMessageTime: Long?,
        count: Int
    ): List<TDSChannel> {
        // Any exception from the data source turns into an empty list, so a failed load and an
        // empty page look the same to callers.
        return runCatching {
            channelListDataSource.getChannelsFromJuiker(
                channelTypes = channelTypeSet,
                filter = filter,
                lastMessageTime = lastMessageTime,
                count = count
            )
        }.getOrDefault(emptyList())
    }

    override suspend fun getRecommendedBizConnectChannels(): List<ChannelListItem.Channel> {
        return emptyList()
    }

    override suspend fun getUserAttribute(id: String): List<TDSUserAttributes> {
        return emptyList()
    }

    override suspend fun getUserInfo(id: String): UserInfo? {
        // Asks for a one-element id list and keeps the first profile. The result is null when none
        // comes back.
        val tdsImUser = userDataSource.loadUserProfilesFromApp(listOf(id)).firstOrNull()
        return tdsImUser?.let { UserInfo.fromImUser(it) }
    }

    override suspend fun putChannelMemberSubscription(channelId: String, subscribe: Boolean) {

    }

    override suspend fun setChannelVisibility(channelId: String, isVisible: Boolean) {

    }

    override suspend fun getLottery(eventId: String): TDSLottery? {
        return null
    }

    override suspend fun getMeInMembers(channelId: String): TDSChannel.Member? {
        val myId =  UserProfileRegistry.requireRegisterId()
        // Unlike getChannel, a failed fetch here gives null instead of an exception.
        val channel = when (val result = service.getChannel(channelId)) {
            is TDSApiResult.Success -> result.response
            is TDSApiResult.Failure -> null
        }
        // Matches with isSameUserId rather than ==. The result is null if the channel or its
        // member list is null or no member matches.
        return channel?.members?.firstOrNull{member -> isSameUserId(member.userId,  myId)}

    }
}

/*
 * Supplies channel-list data by combining a core service built from a copy of the environment
 * property, a ChannelListDataSource, a ChannelListCache and static ApiClient calls. getChannel
 * fetches one channel, attaches its members when it can, picks a title and image by channel type,
 * and stores the result in the cache, which clear empties. Most other methods forward a single
 * request to ApiClient, the data source or the partner service, some turning failures into empty
 * or default values. getRecommendedBizConnectChannels pages through recommended entries on the IO
 * dispatcher until no next offset remains. Several calls first need a register id from
 * UserProfileRegistry.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.repository.channellist

import com.yahoo.mobile.client.android.tripledots.ConfigProvider
import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.datasource.ChannelListDataSource
import com.yahoo.mobile.client.android.tripledots.listener.TDSApiResult
import com.yahoo.mobile.client.android.tripledots.manager.ChannelListCache
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSUserAttributes
import com.yahoo.mobile.client.android.tripledots.model.UserInfo
import com.yahoo.mobile.client.android.tripledots.model.getFirstErrorMessage
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.uimodel.ChannelListItem
import com.yahoo.mobile.client.android.tripledots.utils.TDSDispatchers
import com.yahoo.mobile.client.android.tripledots.utils.isSameUserId

import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal class DefaultChannelListRepository : ChannelListRepository {

    /**
     * The config provider and the service below are built from this copy, so they are tied to the
     * property as it was when the repository was created.
     */
    private val property = TDSEnvironment.requireProperty().copy()
    private val service = TDSCoreServiceManager.getInternalCoreService(configProvider = ConfigProvider.get(property))
    private val channelListDataSource = ChannelListDataSource()
    private val channelListCache = ChannelListCache()

    override fun clear() {
        channelListCache.clear()
    }

    override suspend fun getChannel(channelId: String): ChannelListItem.Channel {
        val registerId = UserProfileRegistry.requireRegisterId()

        val response = service.getChannel(channelId)

        // Only a Success yields a channel; a Failure becomes null and the elvis turns it into an
        // IllegalStateException, so callers get an exception rather than a null.
        val channel = when (response) {
            is TDSApiResult.Success -> response.response as TDSChannel
            is TDSApiResult.Failure -> null
        } ?: throw IllegalStateException("Can't find channel with id: $channelId")

        val channelType = channel.type

        // Members are optional: any exception here leaves members null, and the channel is then
        // used as returned by the service.
        val members = runCatching {
            ApiClient.getChannelMembers(channelId, registerId)
        }.getOrNull()

        val channelWithMembers = runCatching {
            members?.let { channel.copy(members = it) } ?: channel
        }.getOrDefault(channel)

        // Any exception inside the type branches, such as an unparseable peer id or missing user
        // info, falls back to a plain item with no title or image override.
        val result = runCatching {
            when (channelType) {
                TDSChannelType.SINGLE -> {
                    // For single chats, the title and image come from the peer's profile; the peer
                    // id is parsed from the channel id together with the register id.
                    val peerUserId = service.partnerService.getPeerIdFromSingleTypeChannelId(channelId, registerId) ?: throw IllegalStateException("Can't parse peerUserId from $channelId")
                    val userInfo = getUserInfo(peerUserId) ?: throw IllegalStateException("Can't get userInfo")
                    ChannelListItem.Channel(
                        channel = channelWithMembers,
                        title = userInfo.nickname,
                        imageUrl = userInfo.avatar
                    )
                }

                TDSChannelType.BROADCAST -> {
                    // A broadcast channel without its own image borrows the creator's avatar,
                    // while one that has an image keeps it unchanged.
                    if (channelWithMembers.imageUrl == null) {
                        val creatorId = channelWithMembers.creatorId ?: throw IllegalStateException("creatorId is null")
                        val userInfo = getUserInfo(creatorId) ?: throw IllegalStateException("Can't get userInfo")
                        ChannelListItem.Channel(
                            channel = channelWithMembers,
                            imageUrl = userInfo.avatar
                        )
                    } else {
                        ChannelListItem.Channel(
                            channel = channelWithMembers
                        )
                    }
                }

                else -> {
                    ChannelListItem.Channel(
                        channel = channelWithMembers
                    )
                }
            }
        }.getOrDefault(ChannelListItem.Channel(channel = channelWithMembers))

        // getChannel is the only method here that adds to the cache, and the entry it stores is
        // the same item it returns.
        channelListCache.add(result)
        return result
    }

    /**
     * Sends a one-member list, so only the current user's subscription flag is updated.
     */
    override suspend fun putChannelMemberSubscription(channelId: String, subscribe: Boolean) {
        val registerId = UserProfileRegistry.requireRegisterId()
        ApiClient.putChannelMembers(
            channelId,
            listOf(TDSChannel.Member(userId = registerId, subscription = subscribe))
        )
    }

    /**
     * Errors from the data source are swallowed into an empty list, unlike getMergedChannels,
     * which lets them reach the caller.
     */
    override suspend fun getPartnerChannels(
        channelTypeSet: Set<TDSChannelType>,
        filter: TDSChannelListFilter,
        lastMessageTime: Long?,
        count: Int
    ): List<TDSChannel> = runCatching {
        channelListDataSource.getChannelsFromJuiker(
            channelTypeSet,
            filter,
            lastMessageTime,
            count
        )
    }.getOrDefault(emptyList())

    override suspend fun getMergedChannels(
        channelTypeSet: Set<TDSChannelType>,
        filter: TDSChannelListFilter,
        lastMessageTime: Long?,
        count: Int
    ): List<ChannelListItem.Channel> = channelListDataSource.getChannels(
        channelTypeSet,
        filter,
        lastMessageTime,
        count
    )

    /**
     * Returns null when the response has no user list or an empty one; request errors propagate.
     */
    override suspend fun getUserInfo(id: String): UserInfo? =
        ApiClient.getUserInfo(listOf(id)).users?.firstOrNull()

    /**
     * The v2 lookup is tried first and the single-user endpoint second; if either throws, a
     * default UserInfo is returned, so this never yields null.
     */
    override suspend fun getImGlobalProfile(id: String): UserInfo =
        runCatching {
            val info = ApiClient.getImUsersV2(listOf(id))
            info.users?.firstOrNull() ?: (ApiClient.getImUser(id).let { UserInfo.fromImUser(it) })
        }.getOrDefault(UserInfo.newDefaultInstance())

    override suspend fun getMeInMembers(channelId: String): TDSChannel.Member? {
        val registerId = UserProfileRegistry.requireRegisterId()
        // The members are matched against the register id with isSameUserId, and null is returned
        // when the current user is not among them.
        val members = ApiClient.getChannelMembers(channelId, registerId)
        return members.firstOrNull { member -> isSameUserId(member.userId, registerId) }
    }

    override suspend fun getUserAttribute(id: String): List<TDSUserAttributes> {
        // A user with no attributes gives an empty list instead of null.
        return ApiClient.getImUser(id).userAttributes.orEmpty()
    }

    override suspend fun setChannelVisibility(channelId: String, isVisible: Boolean) {
        service.partnerService.setChannelVisibility(channelId, isVisible)
    }

    override suspend fun getRecommendedBizConnectChannels(): List<ChannelListItem.Channel> {
        return try {
            withContext(TDSDispatchers.IO) {
                // If the coroutine is no longer active on entering the IO context, no request is
                // made.
                if (!isActive) return@withContext emptyList()

                val fullList = mutableListOf<ChannelListItem.Channel>()

                var nextOffset: Int? = null
                // Joined into the single value "friend,imMessage" for each page request, with each
                // page limited to 30 entities.
                val types = listOf("friend", "imMessage")
                // Keep requesting pages until the response carries no next offset
                do {
                    val response = ApiClient.queryBizConnect(
                        offset = nextOffset,
                        limit = 30,
                        isRecommend = true,
                        includedFields = types.joinToString(",")
                    )
                    with(response) {
                        // Only entities whose friend flag is explicitly false are kept; an entity
                        // with no friend object gives null, not false, so it is dropped. Each kept
                        // entity becomes a recommended broadcast item whose badges are the
                        // non-null icon URLs.
                        fullList.addAll(entities
                            ?.filter { it.friend?.isFriend == false }
                            ?.map {
                                ChannelListItem.Channel(
                                    channel = TDSChannel(
                                        it.imChannelId,
                                        TDSChannelType.BROADCAST,
                                    ),
                                    title = it.title,
                                    imageUrl = it.avatar?.url,
                                    isRecommended = true,
                                    badges = it.badges?.mapNotNull { badge -> badge.iconUrl },
                                    entity = it,
                                )
                            }
                            .orEmpty()
                        )
                        // A response without a pagination object also ends the loop, just as a
                        // null next offset does.
                        nextOffset = pagination?.nextOffset
                    }

                } while (nextOffset != null)

                fullList
            }
        } catch (t: Throwable) {
            // Any Throwable raised while paging is logged and turned into an empty list, so pages
            // already gathered are discarded.
            TDSLog.e(TAG, t.getFirstErrorMessage())
            emptyList()
        }
    }

    override suspend fun getLottery(eventId: String): TDSLottery {
        // Errors from the lottery request are not caught and reach the caller.
        return ApiClient.getLottery(eventId)
    }

    companion object {
        private const val TAG = "ChannelListRepository"
    }
}

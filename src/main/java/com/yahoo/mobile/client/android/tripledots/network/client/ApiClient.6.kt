package com.yahoo.mobile.client.android.tripledots.network.client

import com.yahoo.mobile.client.android.libs.tlscompact.TLSOkHttpClientWrapper
import com.yahoo.mobile.client.android.tripledots.ConfigProvider
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.database.entity.DailyCheckInEntity
import com.yahoo.mobile.client.android.tripledots.manager.CachedDailyCheckInManager
import com.yahoo.mobile.client.android.tripledots.model.FriendStatusType
import com.yahoo.mobile.client.android.tripledots.model.ImUsers
import com.yahoo.mobile.client.android.tripledots.model.TDSImUser
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.UserInfo
import com.yahoo.mobile.client.android.tripledots.model.UserInfoData
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectCouponResult
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectFriendStatus
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectUserCouponResult
import com.yahoo.mobile.client.android.tripledots.model.gql.DsDailyCheckIn
import com.yahoo.mobile.client.android.tripledots.model.gql.EntitiesRank
import com.yahoo.mobile.client.android.tripledots.model.gql.ExploreBannerResult
import com.yahoo.mobile.client.android.tripledots.model.gql.ExploreNtkBannerResult
import com.yahoo.mobile.client.android.tripledots.model.gql.ExploreTopicResult
import com.yahoo.mobile.client.android.tripledots.model.gql.P13nEntityResult
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameCredentialInfo
import com.yahoo.mobile.client.android.tripledots.network.ApiCredentialProvider
import com.yahoo.mobile.client.android.tripledots.network.DefaultApiCredentialProvider
import com.yahoo.mobile.client.android.tripledots.network.asInterceptor
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverPopularCategory
import com.yahoo.mobile.client.android.tripledots.utils.isSameDay
import com.yahoo.mobile.client.android.tripledots.utils.now
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

object ApiClient {

    private val credentialProvider: ApiCredentialProvider = DefaultApiCredentialProvider()
    private val httpClientMap: MutableMap<ConfigProvider, OkHttpClient> = mutableMapOf()

    // Reuses today's cached check-in; otherwise fetches it and caches the result.
    suspend fun getDsDailyCheckIn(): DsDailyCheckIn? {
        // Without a signed-in profile with a registerId there is no key for the per-user cache, so
        // null is returned and no request is made.
        val currentUser = TDSEnvironment.currentUserProfile ?: return null
        val userId = currentUser.registerId ?: return null

        val cached = CachedDailyCheckInManager.getDailyCheckIn(userId)
        // The cache is only reused when it was written on the same day as now. A check-in fetched
        // on an earlier day is always refetched, even if it exists.
        if (cached != null && cached.previousRequestDate.isSameDay(now())) {
            return cached.rawData
        }

        val response = ecGqlClient.getDsDailyCheckIn()
        // A null response is not cached, so the next call fetches again.
        response?.let {
            val checkIn = DailyCheckInEntity(
                userId = userId,
                hasCheckedIn = it.hasCheckedIn,
                previousRequestDate = now(),
                rawData = response
            )
            CachedDailyCheckInManager.insertDailyCheckIn(checkIn)
        }
        return response
    }

    suspend fun getEntitiesRank(
            includedFields: String?,
            limit: Int,
            offset: Int?
    ): EntitiesRank? {
        return gqlClient.getEntitiesRank(includedFields, limit, offset)
    }

    suspend fun getExploreBanner(): ExploreBannerResult? {
        return gqlClient.getExploreBanner()
    }

    suspend fun getExploreCategories(): List<DiscoverPopularCategory>? {
        return gqlClient.getExploreCategories()
    }
    
    suspend fun getExploreCoupons(
            limit: Int,
            offset: Int?
    ): BizConnectCouponResult? {
        return gqlClient.getExploreCoupons(limit, offset)
    }

    /**
     * supervisorScope wraps this one call, so a failure inside it does not cancel the caller's
     * other children. The exception still propagates to the caller.
     */
    suspend fun getExploreNtkBanners(): ExploreNtkBannerResult? = supervisorScope {
        ecGqlClient.getExploreNtkBanners()
    }

    suspend fun getExploreTopic(
            offset: Int?,
            limit: Int?
    ): ExploreTopicResult? {
        return gqlClient.getExploreTopic(offset, limit)
    }

    suspend fun getFollowings(followerId: String?, followedId: String?,
                              offset: Int?, limit: Int?) =
            papiClient.getFollowings(followerId, followedId, offset, limit)

    suspend fun getFriends(
            type: FriendStatusType?,
            targetUserId: String?,
            partnerId: String?,
            offset: Int?,
            limit: Int?
    ) = papiClient.getFriends(type, targetUserId, partnerId, offset, limit)

    suspend fun getFriendsStatus(
            targetIds: List<String>
    ): List<BizConnectFriendStatus>? = try {
        // Returns without a request when there are no ids; otherwise the ids are sent as one
        // comma-separated string.
        if (targetIds.isEmpty()) {
            emptyList()
        } else {
            gqlClient.getFriendsStatus(targetIds.joinToString(",")
            )?.friends
        }
    } catch (e: Throwable) {
        emptyList()
    }
    
    /**
     * Returns one OkHttpClient per configProvider, built on first use and reused afterwards, so
     * switching environments gets a separate client with its own configuration. The map is a plain
     * mutable map with no locking.
     */
    fun getHttpClientWithCookie(): OkHttpClient {
        val currEnvironment = TDSEnvironment

        // The early return inside run exits getHttpClientWithCookie itself, after the new client
        // has been stored in the map.
        return this.httpClientMap[currEnvironment.configProvider] ?: run {
            val httpClientConfiguration = currEnvironment.config.httpClientConfiguration
            val client = TLSOkHttpClientWrapper.newBuilder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .addInterceptor(credentialProvider.asInterceptor())
                    .apply { httpClientConfiguration?.applyTo(this) }
                    .build()

            httpClientMap[currEnvironment.configProvider] = client
            return client
        }
    }

    fun getHttpClients() = listOf(
            getHttpClientWithCookie(),
            gqlHttpClientWithCookie,
            pixelFrameHttpClientWithCookie,
            crawlerHttpClient
    )

    suspend fun getImUser(
            userId: String,
            includeFields: String? = null
    ): TDSImUser? = papiClient.getImUser(userId, includeFields)

    suspend fun getImUserWithMe() = papiClient.getImUser("@me")

    @Deprecated("for public interface getImUsers(), we need to keep it util Auction find the way the get 'welcome' field for AutoQnA")
    suspend fun getImUsers(
            userIds: List<String>
    ): ImUsers? = papiClient.getImUsers(userIds)

    // Requests the users in chunks of 20 in parallel.
    suspend fun getImUsersV2(
        userIds: List<String>
    ): UserInfoData {
        val papiProperty = TDSEnvironment.configProvider.papiProperty
        // For example, 45 ids become chunks of 20, 20 and 5, giving three parallel requests. An
        // empty list makes no requests and yields an empty UserInfoData.
        val chunkList = userIds.chunked(20)
        val deferredList = ArrayList<Deferred<List<UserInfo>>>()

        // supervisorScope keeps one failing chunk from cancelling its sibling requests. The first
        // failed await still throws out of flatMap, so the whole call fails rather than returning
        // a partial list.
        val users = supervisorScope {
            chunkList.forEach { chunk ->
                deferredList.add(async { papiClient.getImUsersV2(chunk, papiProperty) })
            }
            // Awaiting in list order keeps the users in the order of the chunks, whatever order
            // the requests finish in.
            deferredList.flatMap { it.await() }
        }

        return UserInfoData(users)
    }

    suspend fun getL10nStrings(
            keys: List<String>
    ) = papiClient.getL10nStrings(keys)

    suspend fun getLottery(
            id: String
    ) = papiClient.getLottery(id)

    suspend fun getLotteryCancelReasons() =
            papiClient.getLotteryCancelReasons()

    suspend fun getMessage(
            channelId: String,
            msgId: String,
            isLegacy: Boolean
    ): TDSMessage {
        val ret = getMessages(
                channelId = channelId,
                msgId = msgId,
                isLegacy = isLegacy,
                withinPartnerExpiration = false
        )
        // Only the first matching message is used. An empty or null result throws
        // IllegalStateException and does not return null.
        return ret.messages?.firstOrNull()
                ?: error("Can not get message with msgId: $msgId in channel: $channelId")
    }

    suspend fun getMessages(
            channelId: String? = null,
            channelType: String? = null,
            msgId: String? = null,
            msgType: String? = null,
            content: String? = null,
            createdTs: String? = null,
            senderId: String? = null,
            offset: Int? = null,
            limit: Int? = null,
            sortBy: String? = null,
            participator: String? = null,
            isPreview: Boolean? = null,
            isLegacy: Boolean? = null,
            withinPartnerExpiration: Boolean = false
    ) = papiClient.getMessages(
            channelId,
            channelType,
            msgId,
            msgType,
            content,
            createdTs,
            senderId,
            offset,
            limit,
            sortBy,
            participator,
            isPreview,
            isLegacy,
            withinPartnerExpiration
    )

    suspend fun getMyBizConnectCoupons(
        includeDetail: Boolean?,
        limit: Int,
        offset: Int?
    ): BizConnectUserCouponResult? {
        return gqlClient.getMyBizConnectCoupons(includeDetail, limit, offset)
    }

    suspend fun getP13nEntities(
        includedFields: String?,
        limit: Int,
        offset: Int?
    ): P13nEntityResult? {
        return gqlClient.getP13nEntities(includedFields, limit, offset)
    }

    suspend fun getPixelFrameCredential(
        role: String
    ): PixelFrameCredentialInfo? {
        return pixelFrameClient.getCredential(role)
    }
}

/*
 * Wraps a GraphQL service so callers get unwrapped payloads instead of raw response envelopes.
 * Each method makes one service call, reads its result field (or a nested field), and sometimes
 * maps it through a converter. Many methods catch every Throwable: they rethrow coroutine
 * cancellation unchanged and turn any other error into a request exception via toRequestException.
 * The token, user info, channel function, crumb, single entity, coupon campaign, order and rank
 * lookups have no try block, so their errors reach the caller unconverted. The only held state is
 * the injected service, and no call depends on another having run first.
 */
package com.yahoo.mobile.client.android.tripledots.network.client

import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.exception.GqlInvalidCrumbException
import com.yahoo.mobile.client.android.tripledots.exception.toRequestException
import com.yahoo.mobile.client.android.tripledots.model.BcSubscription
import com.yahoo.mobile.client.android.tripledots.model.BizConnectAnnouncementResult
import com.yahoo.mobile.client.android.tripledots.model.UserInfoData
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectAcquireCouponRequestBody
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectAddFriendRequest
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectCouponAcquireStatus
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectCouponResult
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectDeleteFriendRequest
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectEntityPermission
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectFriendRequest
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectFriendStatusResult
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectQueryResult
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectUserCouponResult
import com.yahoo.mobile.client.android.tripledots.model.gql.CategoriesResult
import com.yahoo.mobile.client.android.tripledots.model.gql.ClearUserDataResult
import com.yahoo.mobile.client.android.tripledots.model.gql.CouponCampaignsResult
import com.yahoo.mobile.client.android.tripledots.model.gql.DeclaredCategory
import com.yahoo.mobile.client.android.tripledots.model.gql.DeclaredCategoryRequestBody
import com.yahoo.mobile.client.android.tripledots.model.gql.EntitiesRank
import com.yahoo.mobile.client.android.tripledots.model.gql.ExploreBannerResult
import com.yahoo.mobile.client.android.tripledots.model.gql.ExploreNtkBannerResult
import com.yahoo.mobile.client.android.tripledots.model.gql.ExploreTopicResult
import com.yahoo.mobile.client.android.tripledots.model.gql.GqlToken
import com.yahoo.mobile.client.android.tripledots.model.gql.GqlTokenData
import com.yahoo.mobile.client.android.tripledots.model.gql.GqlUserInfoData
import com.yahoo.mobile.client.android.tripledots.model.gql.P13nEntityResult
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectEntity
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectFriend
import com.yahoo.mobile.client.android.tripledots.network.converter.GqlBcSubscriptionConverter
import com.yahoo.mobile.client.android.tripledots.network.converter.GqlBizConnectAnnouncementConverter
import com.yahoo.mobile.client.android.tripledots.network.converter.gql.GqlDataConverter
import com.yahoo.mobile.client.android.tripledots.network.service.GraphQLService
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction
import com.yahoo.mobile.client.android.tripledots.uimodel.BizConnectCategory
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverPopularCategory
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSOrderMessageExtra
import java.util.concurrent.CancellationException

/**
 * Holds no mutable state, so one instance can serve concurrent coroutines as far as this class is
 * concerned; converters are created fresh inside each call.
 */
class GqlClient(
    private val gqlService: GraphQLService
) {
    /**
     * Returns null when the service returns null, without invoking the converter.
     */
    suspend fun getCmsForBcSubscription(): BcSubscription? {
        return try {
            gqlService.getCmsForBcSubscription()?.let {
                GqlBcSubscriptionConverter().toBcSubscription(it)
            }
        } catch (ex: Throwable) {
            // CancellationException is rethrown as is so coroutine cancellation keeps propagating;
            // wrapping it would make a cancelled job look like a failed request.
            if (ex is CancellationException) throw ex
            throw ex.toRequestException()
        }
    }

    /**
     * Get IM token of a b2b user by entity id.
     */
    suspend fun getB2bUserIMTokenByEntityId(entityId: String): GqlToken? {
        // No try block here, so service errors surface unconverted; a null envelope or null result
        // both yield null.
        val gqlResult: GqlTokenData? = gqlService.getB2bUserIMToken(entityId)
        return gqlResult?.result
    }

    /**
     * Get IM token of a b2b user by IM user id.
     */
    suspend fun getB2bUserIMTokenByUserId(imUserId: String): GqlToken? {
        // Passes the id by name, so the service call gets imUserId rather than the entity id used
        // by the lookup above.
        val gqlToken: GqlTokenData? = gqlService.getB2bUserIMToken(imUserId = imUserId)
        return gqlToken?.result
    }

    /**
     * Get user info.
     */
    suspend fun getUserInfo(property: String, userIds: List<String>) : UserInfoData {
        // Ids are sent as one comma-joined string, e.g. ["u1","u2"] becomes "u1,u2"; an empty list
        // sends an empty string.
        val userInfos: GqlUserInfoData =
            gqlService.getUserInfo(property, userIds.joinToString(","))
        val gqlUserInfoList = userInfos.result
        // A null result or a null conversion both fall through to the empty UserInfoData, so
        // callers never get null from this method.
        if (gqlUserInfoList != null) {
            val userInfoList = GqlDataConverter.toUserInfoList(gqlUserInfoList)
            if (userInfoList != null) {

                return userInfoList
            }
        }
        return UserInfoData(emptyList())
    }

    /**
     * Get channel function list.
     */
    suspend fun getChannelFunctions(
        property: String,
        channelId: String
    ): List<TDSInputPanelFunction>? {
        val gqlData = gqlService.getChannelFunctions(
            property,
            channelId
        )
        // Each raw entry is converted one to one, so the list keeps the service's order and size;
        // a null envelope or null result gives null, not an empty list.
        return gqlData?.result?.map {
            GqlDataConverter.toInputPanelFunction(it)
        }
    }

    suspend fun getCrumb(): String? {
        val gqlCrumb = gqlService.getCrumb()
        // The crumb fetched here is what the crumb parameter of the coupon and friend mutations
        // below expects; this method does not cache it.
        return gqlCrumb?.crumb
    }

    suspend fun getBizConnect(
        entityId: String,
        includeFields: String?
    ): TDSBizConnectEntity? {
        // Returns null when the service envelope is null; errors are not converted here.
        return gqlService.getBizConnect(
            entityId,
            includeFields
        )?.entity
    }

    /**
     * The region default is read from the environment at each call, not once per client, so it
     * follows later changes to the configured property.
     */
    suspend fun queryBizConnect(
        keyword: String? = null,
        offset: Int? = null,
        limit: Int? = null,
        isRecommend: Boolean? = null,
        includedFields: String? = null,
        imChannelId: String? = null,
        mallStoreId: String? = null,
        imUserId: String? = null,
        categoryId: String? = null,
        alias: String? = null,
        bizConnectProperty: String = "bizConnect",
        bizConnectRegion: String = TDSEnvironment.requireProperty().first.value
    ): BizConnectQueryResult {
        return try {
            // Arguments are positional, so their order must match the service signature: limit
            // comes before offset, unlike this method's parameter order.
            gqlService.queryBizConnect(
                keyword,
                bizConnectProperty,
                bizConnectRegion,
                limit,
                offset?.toString(),
                isRecommend,
                includedFields,
                imChannelId,
                mallStoreId,
                imUserId,
                categoryId,
                alias
            ).result ?: BizConnectQueryResult()
        } catch (ex: Throwable) {
            if (ex is CancellationException) throw ex
            throw ex.toRequestException()
        }
    }

    suspend fun getBizConnectCoupons(
        includeDetail: Boolean?,
        isPublic: Boolean? = null,
        categoryId: String? = null,
        status: String? = null,
        limit: Int? = null,
        offset: Int? = null,
        entityAlias: String? = null,
        enableCache: Boolean? = null
    ): BizConnectCouponResult? {
        return try {
            // All filters pass straight through; null values are left to the service call to
            // handle.
            gqlService
                .getBizConnectCoupons(
                    includeDetail,
                    isPublic,
                    categoryId,
                    status,
                    limit,
                    offset,
                    entityAlias,
                    enableCache
                )
                ?.result
        } catch (ex: Throwable) {
            if (ex is CancellationException) throw ex
            throw ex.toRequestException()
        }
    }

    suspend fun getMyBizConnectCoupons(
        includeDetail: Boolean?,
        limit: Int?,
        offset: Int?,
    ): BizConnectUserCouponResult? {
        return try {
            gqlService
                .getMyBizConnectCoupons(
                    includeDetail,
                    limit,
                    offset
                )
                ?.result
        } catch (ex: Throwable) {
            if (ex is CancellationException) throw ex
            throw ex.toRequestException()
        }
    }

    /**
     * Returns the statuses list nested in the result, or null if the envelope, result or list is
     * missing.
     */
    suspend fun getBizConnectCouponAcquireStatus(
        couponIds: String?
    ): List<BizConnectCouponAcquireStatus>? =
        try {
            gqlService.getBizConnectCouponAcquireStatus(couponIds = couponIds)?.result?.statuses
        } catch (ex: Throwable) {
            if (ex is CancellationException) throw ex
            throw ex.toRequestException()
        }

    /**
     * The crumb goes to the service separately from the body, which carries only property, region
     * and coupon id.
     */
    suspend fun acquireBizConnectCoupon(
        crumb: String,
        property: String,
        region: String,
        couponId: String
    ): BizConnectCouponAcquireStatus? = try {
        val body = BizConnectAcquireCouponRequestBody.create(
            property = property,
            region = region,
            couponId = couponId
        )
        val result = gqlService.acquireCoupon(
            crumb,
            body
        )?.result
        result
    } catch (ex: Throwable) {
        if (ex is CancellationException) throw ex
        throw ex.toRequestException()
    }

    suspend fun getBizConnectAnnouncement(): BizConnectAnnouncementResult =
        try {
            // The raw service response goes to the converter even if it carries no data, so that
            // case is handled inside the converter.
            val result = gqlService.getBizConnectAnnouncement()
            GqlBizConnectAnnouncementConverter().toBizConnectAnnouncement(result)
        } catch (ex: Throwable) {
            if (ex is CancellationException) throw ex
            throw ex.toRequestException()
        }

    /**
     * The try covers only the service call; the trailing ?.result runs after it, so a null
     * response yields null rather than an exception.
     */
    suspend fun getExploreBanner(): ExploreBannerResult? =
        try {
            gqlService.getExploreBanner()
        } catch (ex: Throwable) {
            if (ex is CancellationException) throw ex
            throw ex.toRequestException()
        }?.result

    suspend fun getExploreNtkBanners(): ExploreNtkBannerResult? =
        try {
            gqlService.getExploreNtkBanners()
        } catch (ex: Throwable) {
            if (ex is CancellationException) throw ex
            throw ex.toRequestException()
        }?.result

    /**
     * Two null-safe steps, so a missing result or a missing categories list both give null.
     */
    suspend fun getExploreCategories(): List<DiscoverPopularCategory>? =
        try {
            gqlService.getExploreCategories()
        } catch (ex: Throwable) {
            if (ex is CancellationException) throw ex
            throw ex.toRequestException()
        }?.result?.categories

    suspend fun getExploreTopic(
        offset: Int? = null,
        limit: Int? = null
    ): ExploreTopicResult? =
        try {
            gqlService.getExploreTopic(
                offset = offset,
                limit = limit
            )
        } catch (ex: Throwable) {
            if (ex is CancellationException) throw ex
            throw ex.toRequestException()
        }?.result

    /**
     * Unlike the explore methods above, the result is unwrapped inside the try block.
     */
    suspend fun getExploreCoupons(
        limit: Int? = null,
        offset: Int? = null,
    ): BizConnectCouponResult? =
        try {
            gqlService.getExploreCoupons(
                limit = limit,
                offset = offset
            )?.result
        } catch (ex: Throwable) {
            if (ex is CancellationException) throw ex
            throw ex.toRequestException()
        }

    suspend fun getCategories(categoryId: String): List<BizConnectCategory>? =
        try {
            // Returns the categories nested under the result for the given parent category id.
            gqlService.getCategories(categoryId)?.result?.categories
        } catch (ex: Throwable) {
            if (ex is CancellationException) throw ex
            throw ex.toRequestException()
        }

    suspend fun getBizConnectCouponCategories(
        offset: Int? = null
    ): CategoriesResult? =
        try {
            gqlService.getBizConnectCouponCategories(
                offset = offset
            )?.result
        } catch (ex: Throwable) {
            if (ex is CancellationException) throw ex
            throw ex.toRequestException()
        }

    suspend fun getP13nEntities(
        includedFields: String?,
        limit: Int?,
        offset: Int? = null
    ): P13nEntityResult? {
        return try {
            gqlService.getP13nEntities(
                includedFields = includedFields,
                limit = limit,
                offset = offset
            )?.result
        } catch (ex: Throwable) {
            if (ex is CancellationException) throw ex
            throw ex.toRequestException()
        }
    }

    /**
     * targetIds is one string passed through unchanged; no joining happens here.
     */
    suspend fun getFriendsStatus(
        targetIds: String? = null
    ): BizConnectFriendStatusResult? =
        try {
            gqlService.getFriendsStatus(
                targetIds
            )?.result
        } catch (ex: Throwable) {
            if (ex is CancellationException) throw ex
            throw ex.toRequestException()
        }

    /**
     * Always targets the bizConnect property, with the region taken from the environment.
     */
    suspend fun addFriend(
        crumb: String,
        entityId: String,
        referralUrl: String? = null
    ): TDSBizConnectFriend {
        // Read before the try block, so a failure in requireProperty escapes unconverted.
        val country = TDSEnvironment.requireProperty().first.value
        return try {
            val reqBody = BizConnectAddFriendRequest.create(
                crumb,
                BizConnectFriendRequest(
                    property = "bizConnect",
                    region = country,
                    targetId = entityId
                ),
                referralUrl
            )
            // first() throws NoSuchElementException if no friend comes back; the Throwable clause
            // below turns that into a request exception. Only the first friend is returned.
            gqlService.addFriend(
                body = reqBody
            ).result.friends.first()
        } catch (ex: GqlInvalidCrumbException) {
            // This clause comes before the Throwable clause, so an invalid crumb error reaches the
            // caller with its own type and is not wrapped by toRequestException.
            throw ex
        } catch (ex: Throwable) {
            if (ex is CancellationException) throw ex
            throw ex.toRequestException()
        }
    }

    /**
     * entityIds is one string passed as targetIds, and only the first friend in the response is
     * returned.
     */
    suspend fun deleteFriends(
        crumb: String,
        entityIds: String
    ): TDSBizConnectFriend {
        val country = TDSEnvironment.requireProperty().first.value
        return try {
            val reqBody = BizConnectDeleteFriendRequest.create(
                crumb = crumb,
                property = "bizConnect",
                region = country,
                targetIds = entityIds
            )
            // The response is read with no null check, and first() throws on an empty friends
            // list; both cases are converted below.
            gqlService.deleteFriends(
                body = reqBody
            ).result.friends.first()
        } catch (ex: GqlInvalidCrumbException) {
            // Kept as its own type for the same reason as in addFriend, so callers can tell a
            // crumb failure apart from other errors.
            throw ex
        } catch (ex: Throwable) {
            if (ex is CancellationException) throw ex
            throw ex.toRequestException()
        }
    }

    suspend fun clearUserProfileCache(
        userIds: List<String>,
        property: String
    ): ClearUserDataResult? =
        try {
            // Ids are comma-joined as in getUserInfo; only the first entry of the result list is
            // returned, and an empty list gives null.
            gqlService.clearUserProfileCache(
                userIds.joinToString(","),
                property
            )?.result?.firstOrNull()
        } catch (ex: Throwable) {
            if (ex is CancellationException) throw ex
            throw ex.toRequestException()
        }

    suspend fun getCouponCampaigns(
        includedFields: String? = null,
        limit: Int? = null,
        offset: Int? = null
    ): CouponCampaignsResult? {
        // Has no try block, so failures propagate unconverted.
        return gqlService.getCouponCampaigns(
            includedFields = includedFields,
            limit = limit,
            offset = offset
        )?.result
    }

    suspend fun getEcOrder(
        property: String,
        orderId: String,
        storeId: String?,
        wssid: String
    ) : TDSOrderMessageExtra? {
        // A null envelope or result gives null without invoking the converter.
        return gqlService.getEcOrder(
            property,
            orderId,
            storeId,
            wssid
        )?.result?.let { ecOrderData ->
            GqlDataConverter.toOrderMessageExtra(ecOrderData)
        }
    }

    /**
     * includeDetail defaults to false rather than null, so omitting it sends an explicit false.
     */
    suspend fun getBizConnectPermissions(includeDetail: Boolean? = false): List<BizConnectEntityPermission>? {
        return try {
            gqlService.getEntityPermissions(
                includeDetail
            )?.result?.entityPerms
        } catch (ex: Throwable) {
            if (ex is CancellationException) throw ex
            throw ex.toRequestException()
        }
    }

    /**
     * The limit defaults to 20 and cannot be null. The service response is read with no null check
     * or error conversion.
     */
    suspend fun getEntitiesRank(
        includedFields: String? = null,
        limit: Int = 20,
        offset: Int? = null
    ): EntitiesRank? =
        gqlService.getEntitiesRank(
            includedFields = includedFields,
            limit = limit,
            offset = offset
        ).entitiesRank

    suspend fun updateDeclaredCategories(list: List<DeclaredCategory>)
    : List<DeclaredCategory>? =
        try {
            // The whole list goes into one request body, and the declared categories echoed in the
            // response are returned.
            val requestBody = DeclaredCategoryRequestBody.create(list)
            // The result is read without a null check, so a missing result throws inside the try
            // and becomes a request exception.
            gqlService.updateDeclaredCategories(requestBody).result.declaredCategory
        } catch (ex: Throwable) {
            if (ex is CancellationException) throw ex
            throw ex.toRequestException()
        }


    suspend fun getDeclaredCategories(): List<DeclaredCategory>? =
        try {
            // Null whenever the envelope, result or declaredCategory field is missing.
            gqlService.getDeclaredCategories()?.result?.declaredCategory
        } catch (ex: Throwable) {
            if (ex is CancellationException) throw ex
            throw ex.toRequestException()
        }
}

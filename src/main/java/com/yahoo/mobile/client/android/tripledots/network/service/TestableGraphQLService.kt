/*
 * Wraps a GraphQLService and forwards every call but three unchanged to the wrapped instance. The
 * three exceptions, getDeclaredCategories, getExploreCategories and getP13nEntities, are answered
 * from canned JSON instead. Each of them reads the dispatcher held by TDSApiClientMockHelper on
 * every call, takes a JSON string from its endpoint-specific mock, and parses it with GsonUtils
 * into the declared result type, which is nullable for exactly these three. The Retrofit
 * annotations on the forwarding overrides restate each saved-query path and parameter name, but
 * the HTTP request itself is whatever the wrapped service issues. No state is kept besides the
 * wrapped service, so calls need no particular order.
 */
package com.yahoo.mobile.client.android.tripledots.network.service

import android.annotation.SuppressLint

import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectAcquireCouponRequestBody
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectAcquireCouponResultData
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectAddFriendRequestBody
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectAnnouncementData
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectCouponAcquireStatusResultData
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectCouponResultData
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectDeleteFriendRequestBody
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectEntityData
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectEntityPermissionResultData
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectFriendStatusData
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectQueryResultData
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectUpdateFriendResult
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectUserCouponResultData
import com.yahoo.mobile.client.android.tripledots.model.gql.CategoriesResultData
import com.yahoo.mobile.client.android.tripledots.model.gql.ClearUserDataResultData
import com.yahoo.mobile.client.android.tripledots.model.gql.CmsForBcSubscription
import com.yahoo.mobile.client.android.tripledots.model.gql.CouponCampaignsResultData
import com.yahoo.mobile.client.android.tripledots.model.gql.DeclaredCategoryRequestBody
import com.yahoo.mobile.client.android.tripledots.model.gql.DeclaredCategoryResultData
import com.yahoo.mobile.client.android.tripledots.model.gql.EntitiesRankData
import com.yahoo.mobile.client.android.tripledots.model.gql.ExploreBannerData
import com.yahoo.mobile.client.android.tripledots.model.gql.ExploreCategoriesResultData
import com.yahoo.mobile.client.android.tripledots.model.gql.ExploreNtkBannerResultData
import com.yahoo.mobile.client.android.tripledots.model.gql.ExploreTopicData
import com.yahoo.mobile.client.android.tripledots.model.gql.GqlChannelFunctionData
import com.yahoo.mobile.client.android.tripledots.model.gql.GqlCrumb
import com.yahoo.mobile.client.android.tripledots.model.gql.GqlEcOrderData
import com.yahoo.mobile.client.android.tripledots.model.gql.GqlTokenData
import com.yahoo.mobile.client.android.tripledots.model.gql.GqlUserInfoData
import com.yahoo.mobile.client.android.tripledots.model.gql.P13nEntityResultData
import com.yahoo.mobile.client.android.tripledots.network.TDSApiClientMockHelper
import com.yahoo.mobile.client.android.tripledots.network.mock.MockGraphQLServiceDispatcher
import com.yahoo.mobile.client.android.tripledots.utils.GsonUtils

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Turns off lint's VisibleForTests check for the whole class, so its reads of the mock helper from
 * main source are not flagged.
 */
@SuppressLint("VisibleForTests")
internal class TestableGraphQLService(
    private val service: GraphQLService
) : GraphQLService {

    /**
     * Declared with a custom getter and no backing field, so each access re-reads
     * TDSApiClientMockHelper. A dispatcher installed or cleared after construction is seen on the
     * next mock-backed call. Null means no dispatcher is installed, which makes the JSON of every
     * mock-backed method null.
     */
    private val mockDataDispatcher: MockGraphQLServiceDispatcher?
        get() = TDSApiClientMockHelper.mockGraphQLServiceDispatcher

    /**
     * The saved-query id in the query string selects the server-side query; this one is fixed to
     * the crumb query and takes no arguments.
     */
    @GET(
        value = "/api/v1/gql/saved_query" +
                "?namespace=community" +
                "&version=v1" +
                "&id=community-crumb"
    )
    @Headers("Content-Type:application/json;charset=UTF-8")
    override suspend fun getCrumb(): GqlCrumb {
        // Pure delegation: the result, and any exception thrown by the wrapped service, reaches
        // the caller unchanged.
        return service.getCrumb()
    }

    /**
     * This path has no leading slash. Retrofit resolves a relative path against the base URL's
     * path, while a leading slash resolves from the host root. Here property and region are
     * supplied per call, whereas getBizConnect and several others fix them in the URL.
     */
    @GET(
        value = "api/v1/gql/saved_query" +
                "?namespace=community" +
                "&version=v1" +
                "&id=queryEntities"
    )
    @Headers("Content-Type:application/json;charset=UTF-8")
    override suspend fun queryBizConnect(
        @Query("q")
        q: String?,
        @Query("property")
        property: String,
        @Query("region")
        region: String,
        @Query("limit")
        limit: Int?,
        @Query("offset")
        offset: String?,
        @Query("isRecommend")
        isRecommend: Boolean?,
        @Query("includedFields")
        includedFields: String?,
        @Query("imChannelId")
        imChannelId: String?,
        @Query("mallStoreId")
        mallStoreId: String?,
        @Query("imUserId")
        imUserId: String?,
        @Query("categoryId")
        categoryId: String?,
        @Query("alias")
        alias: String?,
    ): BizConnectQueryResultData {
        // Arguments are forwarded by position in declared order. Adding or reordering a parameter
        // must be mirrored here, and two adjacent String? parameters swapped in this call would
        // still compile. In Retrofit, a null value for an @Query parameter leaves it out of the
        // URL, so the nullable ones act as optional filters.
        return service.queryBizConnect(
            q,
            property,
            region,
            limit,
            offset,
            isRecommend,
            includedFields,
            imChannelId,
            mallStoreId,
            imUserId,
            categoryId,
            alias,
        )
    }

    /**
     * property=bizConnect and region=TW are baked into the URL, so callers pass only the entity id
     * and an optional field list.
     */
    @GET(
        value = "/api/v1/gql/saved_query" +
                "?namespace=community&version=v1" +
                "&id=getEntity" +
                "&property=bizConnect" +
                "&region=TW"
    )
    @Headers("Content-Type:application/json;charset=UTF-8")
    override suspend fun getBizConnect(
        @Query("entityId")
        entityId: String,
        @Query("includeFields")
        includeFields: String?
    ): BizConnectEntityData {
        return service.getBizConnect(
            entityId,
            includeFields
        )
    }

    /**
     * Fetches a CMS module from the ec namespace; moduleId and dataKey are fixed, so every call
     * asks for the same module.
     */
    @GET(
        value = "api/v1/gql/saved_query" +
                "?namespace=ec&id=get-cms" +
                "&version=v1" +
                "&moduleId=bc_chat_list_toB_banner" +
                "&dataKey=d1"
    )
    @Headers("Content-Type:application/json;charset=UTF-8")
    override suspend fun getBizConnectAnnouncement(): BizConnectAnnouncementData {
        return service.getBizConnectAnnouncement()
    }

    @GET(
        value = "/api/v1/gql/saved_query" +
                "?namespace=ec" +
                "&id=get-cms" +
                "&version=v1" +
                "&moduleId=bc_subscription" +
                "&dataKey=d1"
    )
    override suspend fun getCmsForBcSubscription(): CmsForBcSubscription {
        return service.getCmsForBcSubscription()
    }

    @GET(
        value = "/api/v1/gql/saved_query" +
                "?namespace=ec" +
                "&version=v1" +
                "&id=user-profiles"
    )
    @Headers("Content-Type:application/json;charset=UTF-8")
    override suspend fun getUserInfo(
        @Query("property")
        property: String,
        @Query("userIds")
        userIds: String
    ): GqlUserInfoData {
        // this.service is the same wrapped instance that every other forwarding method calls.
        return this.service.getUserInfo(property, userIds)
    }

    @GET(
        value = "/api/v1/gql/saved_query" +
                "?namespace=ec" +
                "&version=v1" +
                "&id=order"
    )
    /**
     * wssid is sent as the X-YahooWSSID-Authorization request header rather than in the query
     * string, and storeId may be null, which omits it.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    override suspend fun getEcOrder(
        @Query("property")
        property: String,
        @Query("orderId")
        orderId: String,
        @Query("storeId")
        storeId: String?,
        @Header("X-YahooWSSID-Authorization")
        wssid: String
    ): GqlEcOrderData {
        return service.getEcOrder(
            property,
            orderId,
            storeId,
            wssid
        )
    }


    /**
     * Category lookup by a required parentId, with property and region fixed to bizConnect and TW
     * in the URL.
     */
    @GET(
        value = "/api/v1/gql/saved_query" +
                "?namespace=community" +
                "&version=v1" +
                "&id=query-categories" +
                "&property=bizConnect" +
                "&region=TW"
    )
    override suspend fun getCategories(
        @Query("parentId")
        parentId: String
    ): CategoriesResultData {
        return service.getCategories(parentId)
    }

    /**
     * offset is an Int here, while queryBizConnect takes offset as a String; each type must match
     * its GraphQLService declaration for the override to compile.
     */
    @GET(
        value = "api/v1/gql/saved_query" +
                "?namespace=community&version=v1" +
                "&id=popular-entities"
    )
    @Headers("Content-Type:application/json;charset=UTF-8")
    override suspend fun getEntitiesRank(
        @Query("includedFields")
        includedFields: String?,
        @Query("limit")
        limit: Int?,
        @Query("offset")
        offset: Int?

    ): EntitiesRankData {
        return service.getEntitiesRank(includedFields, limit, offset)
    }

    /**
     * includeDetail is nullable, and under Retrofit a null value leaves it out of the request.
     */
    @GET(
        value = "/api/v1/gql/saved_query" +
                "?namespace=community" +
                "&version=v1" +
                "&id=queryEntityPermissions" +
                "&property=bizConnect" +
                "&region=TW"
    )
    @Headers("Content-Type:application/json;charset=UTF-8")
    override suspend fun getEntityPermissions(
        @Query("includeDetail")
        includeDetail: Boolean?
    ): BizConnectEntityPermissionResultData {
        return service.getEntityPermissions(includeDetail)
    }

    /**
     * Uses the im namespace, unlike the community and ec queries elsewhere in this class.
     */
    @GET(
        value = "/api/v1/gql/saved_query" +
                "?namespace=im&version=v1" +
                "&id=channel-buttons"
    )
    @Headers("Content-Type:application/json;charset=UTF-8")
    override suspend fun getChannelFunctions(
        @Query("property")
        property: String,
        @Query("channelId")
        channelId: String
    ): GqlChannelFunctionData {
        return service.getChannelFunctions(
            property,
            channelId
        )
    }

    /**
     * A POST whose payload is the JSON-serialised DeclaredCategoryRequestBody. Reading categories
     * back goes through getDeclaredCategories, which in this class returns mock data rather than a
     * server response.
     */
    @POST(
        value = "api/v1/gql/saved_query" +
                "?namespace=community" +
                "&id=update-declared-category" +
                "&version=v1"
    )
    @Headers("Content-Type:application/json;charset=UTF-8")
    override suspend fun updateDeclaredCategories(
        @Body body: DeclaredCategoryRequestBody
    ): DeclaredCategoryResultData {
        return service.updateDeclaredCategories(body)
    }

    // Served from the mock dispatcher instead of the wrapped service.
    override suspend fun getDeclaredCategories(): DeclaredCategoryResultData? {
        // The ?. chain yields null when either the dispatcher or its mockGetDeclaredCategories
        // member is null. The nullable return type lets whatever GsonUtils.fromJson produces for
        // that case reach the caller.
        val json = mockDataDispatcher?.mockGetDeclaredCategories?.getDeclaredCategories()
        // Parsing uses the Class overload, so the JSON must match the field layout of
        // DeclaredCategoryResultData; no network request is made on this path.
        return GsonUtils.fromJson(json, DeclaredCategoryResultData::class.java)
    }

    /**
     * targetIds is a single nullable string; property and region are fixed in the URL.
     */
    @GET(
        value = "/api/v1/gql/saved_query" +
                "?namespace=community" +
                "&version=v1" +
                "&id=getFriendsStatus" +
                "&property=bizConnect" +
                "&region=TW"
    )
    @Headers("Content-Type:application/json;charset=UTF-8")
    override suspend fun getFriendsStatus(
        @Query("targetIds")
        targetIds: String?,
    ): BizConnectFriendStatusData {
        return service.getFriendsStatus(targetIds)
    }

    @GET(
        value = "/api/v1/gql/saved_query" +
                "?namespace=community&version=v1" +
                "&id=explore-ntk-banner"
    )
    override suspend fun getExploreNtkBanners(): ExploreNtkBannerResultData {
        return service.getExploreNtkBanners()
    }

    /**
     * Cache clearing is issued as a GET. userType=user is fixed in the URL, while userIds and
     * property are supplied per call.
     */
    @GET(
        value = "api/v1/gql/saved_query" +
                "?namespace=ec" +
                "&version=v1" +
                "&id=clear-user-profiles-cache" +
                "&userType=user"
    )
    @Headers("Content-Type:application/json;charset=UTF-8")
    override suspend fun clearUserProfileCache(
        @Query("userIds")
        userIds: String,
        @Query("property")
        property: String
    ): ClearUserDataResultData {
        return service.clearUserProfileCache(userIds, property)
    }

    /**
     * Returns the same BizConnectCouponResultData type as getBizConnectCoupons, but hits the
     * explore-coupons query with paging arguments only.
     */
    @GET(
        value = "api/v1/gql/saved_query" +
                "?namespace=community" +
                "&property=bizConnect&region=TW" +
                "&id=explore-coupons" +
                "&version=v1"
    )
    @Headers("Content-Type:application/json;charset=UTF-8")
    override suspend fun getExploreCoupons(
        @Query("limit")
        limit: Int?,
        @Query("offset")
        offset: Int?
    ): BizConnectCouponResultData {
        return service.getExploreCoupons(limit, offset)
    }

    /**
     * Takes no parameters; property and region are fixed in the URL.
     */
    @GET(
        value = "/api/v1/gql/saved_query" +
                "?namespace=community" +
                "&version=v1" +
                "&id=explore-banner" +
                "&property=bizConnect&region=TW"
    )
    @Headers("Content-Type:application/json;charset=UTF-8")
    override suspend fun getExploreBanner(): ExploreBannerData {
        return service.getExploreBanner()
    }

    // Served from the mock dispatcher instead of the wrapped service.
    override suspend fun getExploreCategories(): ExploreCategoriesResultData? {
        // Follows the same pattern as getDeclaredCategories. json is null if the dispatcher or
        // mockGetExploreCategories is absent; otherwise the string comes from
        // getExploreCategoriesJsonString.
        val json = mockDataDispatcher?.mockGetExploreCategories?.getExploreCategoriesJsonString()
        return GsonUtils.fromJson(json, ExploreCategoriesResultData::class.java)
    }

    // Served from the mock dispatcher instead of the wrapped service; the arguments are ignored.
    override suspend fun getP13nEntities(
        includedFields: String?,
        limit: Int?,
        offset: Int?
    ): P13nEntityResultData? {
        // json is null when the dispatcher or its mockGetP13nEntities member is absent; otherwise
        // it is parsed into P13nEntityResultData.
        val json = mockDataDispatcher?.mockGetP13nEntities?.getP13nEntities()
        return GsonUtils.fromJson(json, P13nEntityResultData::class.java)
    }

    @GET(
        value = "/api/v1/gql/saved_query" +
                "?namespace=community" +
                "&version=v1" +
                "&id=imtoken" +
                "&property=bizConnect" +
                "&region=TW" +
                "&userId=@me"
    )
    @Headers("Content-Type:application/json;charset=UTF-8")
    override suspend fun getB2bUserIMToken(
        @Query("entityId")
        entityId: String?,
        @Query("imUserId")
        imUserId: String?,
    ): GqlTokenData {
        return service.getB2bUserIMToken(entityId, imUserId)
    }

    @GET(
        value = "/api/v1/gql/saved_query" +
                "?namespace=community&version=v1" +
                "&id=explore-topic-modules" +
                "&property=bizConnect&region=TW"
    )
    @Headers("Content-Type:application/json;charset=UTF-8")
    override suspend fun getExploreTopic(
        @Query("offset")
        offset: Int?,
        @Query("limit")
        limit: Int?,
    ): ExploreTopicData {
        // Parameter order here is offset then limit, the reverse of the other paging methods. The
        // forwarding call keeps that order, and because both are Int? a swap would compile without
        // error.
        return service.getExploreTopic(offset, limit)
    }


    @GET(
        value = "api/v1/gql/saved_query" +
                "?namespace=community&id=query-coupons" +
                "&version=v1"
    )
    @Headers("Content-Type:application/json;charset=UTF-8")
    override suspend fun getBizConnectCoupons(
        @Query("includeDetail")
        includeDetail: Boolean?,
        @Query("isPublic")
        isPublic: Boolean?,
        @Query("categoryId")
        categoryId: String?,
        @Query("status")
        status: String?,
        @Query("limit")
        limit: Int?,
        @Query("offset")
        offset: Int?,
        @Query("entityAlias")
        entityAlias: String?,
        @Query("enableCache")
        enableCache: Boolean?
    ): BizConnectCouponResultData {
        // The eight arguments are forwarded by position. The Boolean? ones (includeDetail,
        // isPublic, enableCache) and the Int? and String? ones would each accept a same-typed
        // neighbour if reordered.
        return service.getBizConnectCoupons(
            includeDetail,
            isPublic,
            categoryId,
            status,
            limit,
            offset,
            entityAlias,
            enableCache
        )
    }

    /**
     * Returns the caller's coupons as BizConnectUserCouponResultData, a different result type from
     * the public coupon queries.
     */
    @GET(
        value = "api/v1/gql/saved_query" +
                "?namespace=community&id=my-coupons" +
                "&version=v1"
    )
    @Headers("Content-Type:application/json;charset=UTF-8")
    override suspend fun getMyBizConnectCoupons(
        @Query("includeDetail")
        includeDetail: Boolean?,
        @Query("limit")
        limit: Int?,
        @Query("offset")
        offset: Int?
    ): BizConnectUserCouponResultData {
        return service.getMyBizConnectCoupons(includeDetail, limit, offset)
    }

    /**
     * couponIds is forwarded as one query string value, and null omits it.
     */
    @GET(
        value = "api/v1/gql/saved_query" +
                "?namespace=community&id=coupon-acquire-status" +
                "&version=v1"
    )
    @Headers("Content-Type:application/json;charset=UTF-8")
    override suspend fun getBizConnectCouponAcquireStatus(
        @Query("couponIds")
        couponIds: String?
    ): BizConnectCouponAcquireStatusResultData {
        return service.getBizConnectCouponAcquireStatus(couponIds)
    }

    /**
     * Shares CategoriesResultData with getCategories, but pages by offset only and takes no
     * parentId.
     */
    @GET(
        value = "api/v1/gql/saved_query" +
                "?namespace=community&id=coupon-categories" +
                "&version=v1"
    )
    @Headers("Content-Type:application/json;charset=UTF-8")
    override suspend fun getBizConnectCouponCategories(
        @Query("offset")
        offset: Int?
    ): CategoriesResultData {
        return service.getBizConnectCouponCategories(offset)
    }

    @GET(
        value = "api/v1/gql/saved_query" +
                "?namespace=community&version=v1" +
                "&id=coupon-campaigns"
    )
    @Headers("Content-Type:application/json;charset=UTF-8")
    override suspend fun getCouponCampaigns(
        @Query("includedFields")
        includedFields: String?,
        @Query("limit")
        limit: Int?,
        @Query("offset")
        offset: Int?
    ): CouponCampaignsResultData {
        return service.getCouponCampaigns(includedFields, limit, offset)
    }

    /**
     * A POST that carries the crumb as a query parameter and the request as a JSON body; both are
     * non-null and therefore required.
     */
    @POST(
        value = "api/v1/gql/saved_query" +
                "?namespace=community" +
                "&id=acquire-coupon" +
                "&version=v1"
    )
    @Headers("Content-Type:application/json;charset=UTF-8")
    override suspend fun acquireCoupon(
        @Query("crumb")
        crumb: String,
        @Body
        body: BizConnectAcquireCouponRequestBody
    ): BizConnectAcquireCouponResultData {
        // crumb and body are passed to the wrapped service in the same order.
        return service.acquireCoupon(
            crumb,
            body
        )
    }

    /**
     * Friend creation and deletion share BizConnectUpdateFriendResult as their result type, each
     * sending its own request-body type.
     */
    @POST(
        value = "/api/v1/gql/saved_query" +
                "?namespace=community" +
                "&version=v1" +
                "&id=createFriend"
    )
    @Headers("Content-Type:application/json;charset=UTF-8")
    override suspend fun addFriend(
        @Body
        body: BizConnectAddFriendRequestBody
    ): BizConnectUpdateFriendResult {
        return service.addFriend(body)
    }

    @POST(value = "/api/v1/gql/saved_query" +
            "?namespace=community" +
            "&version=v1" +
            "&id=deleteFriends")
    @Headers("Content-Type:application/json;charset=UTF-8")
    override suspend fun deleteFriends(
        @Body
        body: BizConnectDeleteFriendRequestBody
    ): BizConnectUpdateFriendResult {
        // Like the other forwarding methods, this adds no logic around the wrapped call.
        return service.deleteFriends(body)
    }
}

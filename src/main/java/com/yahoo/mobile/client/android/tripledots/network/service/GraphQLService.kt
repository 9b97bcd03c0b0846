/*
 * Declares the Retrofit endpoints the app calls on a GraphQL saved-query gateway. Every path
 * targets saved_query and picks the stored query by the namespace, id and version fixed in the
 * URL; caller arguments are appended as extra query parameters, or sent as a request body on the
 * POST calls. Retrofit generates the implementation, so each suspend function makes one HTTP
 * request and returns the body converted into the declared model, throwing on a non-2xx status.
 * Query arguments whose value is null are left out of the URL, which is how the many
 * null-defaulted options are skipped. The calls share no state; acquireCoupon needs a crumb string
 * from its caller, and getCrumb fetches the community-crumb query.
 */
package com.yahoo.mobile.client.android.tripledots.network.service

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

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit splits this at the first colon into header name and value; on the POST calls it also
 * becomes the media type of the body. getCategories, getExploreNtkBanners and
 * getCmsForBcSubscription are declared without it.
 */
private const val CONTENT_TYPE = "Content-Type:application/json;charset=UTF-8"

interface GraphQLService {
    /**
     * Takes no arguments, so every call sends the identical URL.
     */
    @GET(
        "/api/v1/gql/saved_query?" +
                "namespace=community&" +
                "version=v1&" +
                "id=community-crumb"
    )
    @Headers(CONTENT_TYPE)
    suspend fun getCrumb(): GqlCrumb

    @GET(
        "/api/v1/gql/saved_query?" +
                "namespace=ec&" +
                "version=v1&" +
                "id=user-profiles"
    )
    @Headers(CONTENT_TYPE)
    suspend fun getUserInfo(
        @Query("property") property: String,
        @Query("userIds") userIds: String
    ): GqlUserInfoData

    /**
     * property and region are fixed in the URL; targetIds is nullable with no default, so callers
     * must pass it, and null drops it from the request.
     */
    @GET(
        "/api/v1/gql/saved_query?" +
                "namespace=community&" +
                "version=v1&" +
                "id=getFriendsStatus&" +
                "property=bizConnect&" +
                "region=TW"
    )
    @Headers(CONTENT_TYPE)
    suspend fun getFriendsStatus(
        @Query("targetIds") targetIds: String?
    ): BizConnectFriendStatusData

    /**
     * userType=user is fixed; the arguments run userIds then property, the reverse of getUserInfo,
     * so positional calls must follow each declaration.
     */
    @GET(
        "api/v1/gql/saved_query?" +
                "namespace=ec&" +
                "version=v1&" +
                "id=clear-user-profiles-cache&" +
                "userType=user"
    )
    @Headers(CONTENT_TYPE)
    suspend fun clearUserProfileCache(
        @Query("userIds") userIds: String,
        @Query("property") property: String
    ): ClearUserDataResultData

    /**
     * The crumb travels in the URL after the fixed parameters, while the coupon request is
     * serialized into the POST body.
     */
    @POST("api/v1/gql/saved_query?namespace=community&id=acquire-coupon&version=v1")
    @Headers(CONTENT_TYPE)
    suspend fun acquireCoupon(
        @Query("crumb") crumb: String,
        @Body body: BizConnectAcquireCouponRequestBody
    ): BizConnectAcquireCouponResultData

    /**
     * Only property and region are required; every other argument defaults to null and is omitted
     * unless set. queryBizConnect(property = "bizConnect", region = "TW", limit = 10) sends
     * ...id=queryEntities&property=bizConnect&region=TW&limit=10. offset is a String here, unlike
     * the Int offsets of the paging calls below.
     */
    @GET(
        "api/v1/gql/saved_query?" +
                "namespace=community&" +
                "version=v1&" +
                "id=queryEntities"
    )
    @Headers(CONTENT_TYPE)
    suspend fun queryBizConnect(
        @Query("q") q: String? = null,
        @Query("property") property: String,
        @Query("region") region: String,
        @Query("limit") limit: Int? = null,
        @Query("offset") offset: String? = null,
        @Query("isRecommend") isRecommend: Boolean? = null,
        @Query("includedFields") includedFields: String? = null,
        @Query("imChannelId") imChannelId: String? = null,
        @Query("mallStoreId") mallStoreId: String? = null,
        @Query("imUserId") imUserId: String? = null,
        @Query("categoryId") categoryId: String? = null,
        @Query("alias") alias: String? = null
    ): BizConnectQueryResultData

    /**
     * entityId is required; includeFields has no default, so callers must pass it, and null leaves
     * it out.
     */
    @GET(
        "/api/v1/gql/saved_query?" +
                "namespace=community&" +
                "version=v1&" +
                "id=getEntity&" +
                "property=bizConnect&" +
                "region=TW"
    )
    @Headers(CONTENT_TYPE)
    suspend fun getBizConnect(
        @Query("entityId") entityId: String,
        @Query("includeFields") includeFields: String?
    ): BizConnectEntityData

    /**
     * includeDetail is nullable with no default: callers pass it explicitly, and null omits it.
     */
    @GET(
        "/api/v1/gql/saved_query?" +
                "namespace=community&" +
                "version=v1&" +
                "id=queryEntityPermissions&" +
                "property=bizConnect&" +
                "region=TW"
    )
    @Headers(CONTENT_TYPE)
    suspend fun getEntityPermissions(
        @Query("includeDetail") includeDetail: Boolean?
    ): BizConnectEntityPermissionResultData

    /**
     * parentId is required; this and getBizConnectCouponCategories both decode into
     * CategoriesResultData.
     */
    @GET(
        "/api/v1/gql/saved_query?" +
                "namespace=community&" +
                "version=v1&" +
                "id=query-categories&" +
                "property=bizConnect&" +
                "region=TW"
    )
    suspend fun getCategories(
        @Query("parentId") parentId: String
    ): CategoriesResultData

    /**
     * addFriend and deleteFriends post to different saved-query ids but decode into the same
     * BizConnectUpdateFriendResult.
     */
    @POST("/api/v1/gql/saved_query?namespace=community&version=v1&id=createFriend")
    @Headers(CONTENT_TYPE)
    suspend fun addFriend(
        @Body body: BizConnectAddFriendRequestBody
    ): BizConnectUpdateFriendResult

    @POST("/api/v1/gql/saved_query?namespace=community&version=v1&id=deleteFriends")
    @Headers(CONTENT_TYPE)
    suspend fun deleteFriends(
        @Body body: BizConnectDeleteFriendRequestBody
    ): BizConnectUpdateFriendResult

    /**
     * Reads the ec get-cms query with moduleId and dataKey fixed; getCmsForBcSubscription uses the
     * same query with another moduleId.
     */
    @GET(
        "api/v1/gql/saved_query?" +
                "namespace=ec&" +
                "id=get-cms&" +
                "version=v1&" +
                "moduleId=bc_chat_list_toB_banner&" +
                "dataKey=d1"
    )
    @Headers(CONTENT_TYPE)
    suspend fun getBizConnectAnnouncement(): BizConnectAnnouncementData

    /**
     * The result is nullable, so with Retrofit's suspend support a successful response with no
     * body yields null instead of throwing; callers must handle null.
     */
    @GET(
        "/api/v1/gql/saved_query?" +
                "namespace=community&" +
                "version=v1&" +
                "id=explore-categories"
    )
    @Headers(CONTENT_TYPE)
    suspend fun getExploreCategories(): ExploreCategoriesResultData?

    @GET(
        "/api/v1/gql/saved_query?" +
                "namespace=community&" +
                "version=v1&" +
                "id=explore-ntk-banner"
    )
    /**
     * The result is non-null, so a successful response without a body makes the call throw rather
     * than return null.
     */
    suspend fun getExploreNtkBanners(): ExploreNtkBannerResultData

    /**
     * With every argument left null the request is just the fixed URL; limit = 20 and offset = 40
     * append &limit=20&offset=40, with includedFields skipped.
     */
    @GET(
        "api/v1/gql/saved_query?" +
                "namespace=community&" +
                "version=v1&" +
                "id=coupon-campaigns"
    )
    @Headers(CONTENT_TYPE)
    suspend fun getCouponCampaigns(
        @Query("includedFields") includedFields: String? = null,
        @Query("limit") limit: Int? = null,
        @Query("offset") offset: Int? = null,
    ): CouponCampaignsResultData

    /**
     * Same optional includedFields, limit and offset trio as getCouponCampaigns, against the
     * popular-entities query.
     */
    @GET(
        "api/v1/gql/saved_query?" +
                "namespace=community&" +
                "version=v1&" +
                "id=popular-entities"
    )
    @Headers(CONTENT_TYPE)
    suspend fun getEntitiesRank(
        @Query("includedFields") includedFields: String? = null,
        @Query("limit") limit: Int? = null,
        @Query("offset") offset: Int? = null,
    ): EntitiesRankData

    /**
     * Like getEntitiesRank but with a nullable result, so an empty body gives null.
     */
    @GET(
        "api/v1/gql/saved_query?" +
                "namespace=community&" +
                "id=p13n-entities&" +
                "version=v1"
    )
    @Headers(CONTENT_TYPE)
    suspend fun getP13nEntities(
        @Query("includedFields") includedFields: String? = null,
        @Query("limit") limit: Int? = null,
        @Query("offset") offset: Int? = null,
    ): P13nEntityResultData?

    @GET(
        "api/v1/gql/saved_query?" +
                "namespace=community&" +
                "id=coupon-categories&" +
                "version=v1"
    )
    /**
     * Only offset can be set, and its null default omits it.
     */
    @Headers(CONTENT_TYPE)
    suspend fun getBizConnectCouponCategories(
        @Query("offset") offset: Int? = null,
    ): CategoriesResultData

    /**
     * includeDetail and isPublic default to false rather than null, so they are sent unless a
     * caller passes null explicitly; the other filters are omitted when null.
     * getBizConnectCoupons(limit = 20) therefore requests
     * ...id=query-coupons&version=v1&includeDetail=false&isPublic=false&limit=20.
     */
    @GET(
        "api/v1/gql/saved_query?" +
                "namespace=community&" +
                "id=query-coupons&" +
                "version=v1"
    )
    @Headers(CONTENT_TYPE)
    suspend fun getBizConnectCoupons(
        @Query("includeDetail") includeDetail: Boolean? = false,
        @Query("isPublic") isPublic: Boolean? = false,
        @Query("categoryId") categoryId: String? = null,
        @Query("status") status: String? = null,
        @Query("limit") limit: Int? = null,
        @Query("offset") offset: Int? = null,
        @Query("entityAlias") entityAlias: String? = null,
        @Query("enableCache") enableCache: Boolean? = null,
    ): BizConnectCouponResultData

    /**
     * property and region are fixed; the result shares BizConnectCouponResultData with
     * getBizConnectCoupons.
     */
    @GET(
        "api/v1/gql/saved_query?" +
                "namespace=community&" +
                "property=bizConnect&" +
                "region=TW&" +
                "id=explore-coupons&" +
                "version=v1"
    )
    @Headers(CONTENT_TYPE)
    suspend fun getExploreCoupons(
        @Query("limit") limit: Int? = null,
        @Query("offset") offset: Int? = null,
    ): BizConnectCouponResultData

    /**
     * includeDetail defaults to false and is sent as includeDetail=false unless overridden; limit
     * and offset are omitted when null.
     */
    @GET(
        "api/v1/gql/saved_query?" +
                "namespace=community&" +
                "id=my-coupons&" +
                "version=v1"
    )
    @Headers(CONTENT_TYPE)
    suspend fun getMyBizConnectCoupons(
        @Query("includeDetail") includeDetail: Boolean? = false,
        @Query("limit") limit: Int? = null,
        @Query("offset") offset: Int? = null,
    ): BizConnectUserCouponResultData

    /**
     * The read returns a nullable result, while the following updateDeclaredCategories posts its
     * body and decodes the same DeclaredCategoryResultData as non-null.
     */
    @GET(
        "api/v1/gql/saved_query?" +
                "namespace=community&" +
                "id=declared-category&" +
                "version=v1"
    )
    @Headers(CONTENT_TYPE)
    suspend fun getDeclaredCategories(): DeclaredCategoryResultData?

    @POST("api/v1/gql/saved_query?namespace=community&id=update-declared-category&version=v1")
    @Headers(CONTENT_TYPE)
    suspend fun updateDeclaredCategories(
        @Body body: DeclaredCategoryRequestBody
    ): DeclaredCategoryResultData

    /**
     * couponIds defaults to null, so a call with no argument sends the fixed URL alone.
     */
    @GET(
        "api/v1/gql/saved_query?" +
                "namespace=community&" +
                "id=coupon-acquire-status&" +
                "version=v1"
    )
    @Headers(CONTENT_TYPE)
    suspend fun getBizConnectCouponAcquireStatus(
        @Query("couponIds") couponIds: String? = null,
    ): BizConnectCouponAcquireStatusResultData

    @GET(
        "/api/v1/gql/saved_query?" +
                "namespace=im&" +
                "version=v1&" +
                "id=channel-buttons"
    )
    @Headers(CONTENT_TYPE)
    suspend fun getChannelFunctions(
        @Query("property") property: String,
        @Query("channelId") channelId: String
    ): GqlChannelFunctionData

    @GET(
        "/api/v1/gql/saved_query?" +
                "namespace=community&" +
                "version=v1&" +
                "id=imtoken&" +
                "property=bizConnect&" +
                "region=TW&" +
                "userId=@me"
    )
    @Headers(CONTENT_TYPE)
    suspend fun getB2bUserIMToken(
        @Query("entityId") entityId: String? = null,
        @Query("imUserId") imUserId: String? = null,
    ): GqlTokenData

    @GET(
        "/api/v1/gql/saved_query?" +
                "namespace=ec&" +
                "id=get-cms&" +
                "version=v1&" +
                "moduleId=bc_subscription&" +
                "dataKey=d1"
    )
    suspend fun getCmsForBcSubscription() : CmsForBcSubscription

    /**
     * offset comes before limit here, the reverse of the other paging methods, so positional
     * arguments must follow this order.
     */
    @GET(
        "/api/v1/gql/saved_query?" +
                "namespace=community&" +
                "version=v1&" +
                "id=explore-topic-modules&" +
                "property=bizConnect&" +
                "region=TW"
    )
    @Headers(CONTENT_TYPE)
    suspend fun getExploreTopic(
        @Query("offset") offset: Int? = null,
        @Query("limit") limit: Int? = null,
    ): ExploreTopicData

    @GET(
        "/api/v1/gql/saved_query?" +
                "namespace=community&" +
                "version=v1&" +
                "id=explore-banner&" +
                "property=bizConnect&" +
                "region=TW"
    )
    @Headers(CONTENT_TYPE)
    suspend fun getExploreBanner(): ExploreBannerData

    /**
     * wssid is sent as the authorization header named in the annotation, on this call alone;
     * property and orderId are always in the URL, and a null storeId is omitted.
     */
    @GET(
        "/api/v1/gql/saved_query?" +
                "namespace=ec&" +
                "version=v1&" +
                "id=order"
    )
    @Headers(CONTENT_TYPE)
    suspend fun getEcOrder(
        @Query("property") property: String,
        @Query("orderId") orderId: String,
        @Query("storeId") storeId: String?,
        @Header("X-YahooWSSID-Authorization") wssid: String
    ): GqlEcOrderData

}

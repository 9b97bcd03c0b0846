/*
 * Retrofit interface for search backend endpoints, mostly under web/search. It offers two calling
 * styles: methods returning Call do nothing until executed or enqueued, while suspend methods must
 * run in a coroutine, return the parsed body directly and throw HttpException on a non-2xx
 * response. Many requests carry a cookie header and a property string.
 */
package com.yahoo.mobile.client.android.monocle.network.retrofit2

import com.google.gson.JsonObject
import com.yahoo.mobile.client.android.monocle.model.MNCSmartCollectionTheme
import com.yahoo.mobile.client.android.monocle.model.assist.AssistWithCategoryResult
import com.yahoo.mobile.client.android.monocle.model.gql.GqlAssistBeforeSearchRequestBody
import com.yahoo.mobile.client.android.monocle.model.gql.GqlAssistBeforeSearchResultData
import com.yahoo.mobile.client.android.monocle.model.gql.GqlAuctionPromotionResultData
import com.yahoo.mobile.client.android.monocle.model.gql.GqlCategoryData
import com.yahoo.mobile.client.android.monocle.model.gql.GqlCrumb
import com.yahoo.mobile.client.android.monocle.model.gql.GqlDynamicCouponRequestBody
import com.yahoo.mobile.client.android.monocle.model.gql.GqlDynamicCouponResultData
import com.yahoo.mobile.client.android.monocle.model.gql.GqlDynamicCouponStatusResultData
import com.yahoo.mobile.client.android.monocle.model.gql.GqlKeywordHistoryCrumb
import com.yahoo.mobile.client.android.monocle.model.gql.GqlKeywordHistoryPreferenceData
import com.yahoo.mobile.client.android.monocle.model.gql.GqlKeywordHistoryRequestBody
import com.yahoo.mobile.client.android.monocle.model.gql.GqlKeywordHistoryResultData
import com.yahoo.mobile.client.android.monocle.model.gql.GqlProductListingRequestBody
import com.yahoo.mobile.client.android.monocle.model.gql.GqlProductListingResultData
import com.yahoo.mobile.client.android.monocle.model.gql.GqlPromotionRequestBody
import com.yahoo.mobile.client.android.monocle.model.gql.GqlPromotionResultData
import com.yahoo.mobile.client.android.monocle.model.gql.GqlRequestBody
import com.yahoo.mobile.client.android.monocle.model.gql.GqlSellerRequestBody
import com.yahoo.mobile.client.android.monocle.model.gql.GqlSellerResultData
import com.yahoo.mobile.client.android.monocle.model.gql.GqlSmartSearchAssistRequestBody
import com.yahoo.mobile.client.android.monocle.model.gql.GqlSmartSearchAssistResultData
import com.yahoo.mobile.client.android.monocle.network.converter.JsonResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface GraphQLService {

    /**
     * The cookie here is non-null, so the header is always sent; the nullable-cookie calls further
     * down leave it out when null.
     */
    @JsonResponse
    @GET("api/comparisonCrumb")
    fun getComparisonCrumb(
        @Header("cookie") cookie: String
    ): Call<GqlCrumb>

    @GET("web/search/v1/auctionPromotionFiterAndTag")
    fun getAuctionPromotions(
        @Query("property") property: String
    ): Call<GqlAuctionPromotionResultData>

    /**
     * The body is a raw Gson JsonObject, so the request shape is not typed here and the caller
     * must build it correctly.
     */
    @POST("web/search/v1/category")
    fun getCategory(
        @Body body: JsonObject
    ): Call<GqlCategoryData>

    /**
     * When the cookie is null, Retrofit omits the cookie header instead of sending an empty value.
     */
    @POST("web/search/v1/productListing")
    fun getProductListing(
        @Header("cookie") cookie: String?,
        @Body body: GqlRequestBody<GqlProductListingRequestBody>
    ): Call<GqlProductListingResultData>

    /**
     * The response is parsed straight into a map of theme lists keyed by strings from the server,
     * with no wrapper type.
     */
    @GET("web/search/v1/smartCollectionThemes")
    fun getSmartCollectionThemes(): Call<Map<String, List<MNCSmartCollectionTheme>>>

    @POST("web/search/v1/getStoresByKeyword")
    fun getStoresByKeyword(
        @Body body: GqlRequestBody<GqlSellerRequestBody>
    ): Call<GqlSellerResultData>

    /**
     * ids is one query string, so several store ids must be joined by the caller before the call.
     */
    @GET("web/search/v1/getStoresByIds")
    fun getStoresByIds(
        @Query("ids") ids: String,
        @Query("property") property: String,
        @Query("spaceId") spaceId: String
    ): Call<GqlSellerResultData>

    /**
     * Nullable parameters default to null, and Retrofit then leaves them out of the URL. A list
     * such as recommendCategoryLevels = [1, 2] is sent as
     * recommendCategoryLevels=1&recommendCategoryLevels=2. spaceId has no default, so callers must
     * pass it, even as null.
     */
    @GET("web/search/v2/searchAssistWithCategory")
    fun getSearchAssistWithCategory(
        @Query("q") query: String,
        @Query("property") property: String,
        @Query("hits") hits: Int? = null,
        @Query("categoryId") categoryId: String? = null,
        @Query("recommendCategoryLevels") recommendCategoryLevels: List<Int>? = null,
        @Query("recommendCategoryHits") recommendCategoryHits: Int? = null,
        @Query("spaceId") spaceId: String?,
    ): Call<AssistWithCategoryResult>

    /**
     * The keyword-history paths start with a slash, so Retrofit resolves them from the host root
     * and ignores any path in the base URL, unlike the relative paths elsewhere here.
     */
    @GET("/web/search/v1/getKeywordHistoryCrumb")
    suspend fun getKeywordHistoryCrumb(
        @Header("cookie") cookie: String,
        @Query("property") property: String
    ): GqlKeywordHistoryCrumb

    @GET("/web/search/v1/getKeywordHistoryPreference")
    suspend fun getKeywordHistoryPreference(
        @Header("cookie") cookie: String,
        @Query("property") property: String
    ): GqlKeywordHistoryPreferenceData

    /**
     * Single delete and single create share the SingleKeyword body, delete-all uses Default, and
     * bulk creation uses MultiKeyword.
     */
    @POST("/web/search/v1/deleteKeywordHistory")
    suspend fun deleteKeywordHistory(
        @Header("cookie") cookie: String,
        @Body body: GqlRequestBody<GqlKeywordHistoryRequestBody.SingleKeyword>
    ): GqlKeywordHistoryResultData

    @POST("/web/search/v1/deleteAllKeywordHistory")
    suspend fun deleteAllKeywordHistory(
        @Header("cookie") cookie: String,
        @Body body: GqlRequestBody<GqlKeywordHistoryRequestBody.Default>
    ): GqlKeywordHistoryResultData

    @POST("/web/search/v1/createKeywordHistory")
    suspend fun createKeywordHistory(
        @Header("cookie") cookie: String,
        @Body body: GqlRequestBody<GqlKeywordHistoryRequestBody.SingleKeyword>
    ): GqlKeywordHistoryResultData

    @POST("/web/search/v1/createMultiKeywordHistory")
    suspend fun createMultiKeywordHistory(
        @Header("cookie") cookie: String,
        @Body body: GqlRequestBody<GqlKeywordHistoryRequestBody.MultiKeyword>
    ): GqlKeywordHistoryResultData

    @POST("web/search/v1/getPromotionSearchWithProducts")
    fun getPromotionSearchWithProducts(
        @Body body: GqlRequestBody<GqlPromotionRequestBody>
    ): Call<GqlPromotionResultData>

    /**
     * Both assist calls accept a null cookie and then send no cookie header.
     */
    @POST("web/search/v1/ajax/smartSearchAssist")
    fun getSmartSearchAssist(
        @Header("cookie") cookie: String?,
        @Body body: GqlRequestBody<GqlSmartSearchAssistRequestBody>
    ): Call<GqlSmartSearchAssistResultData>

    @POST("web/search/v1/ajax/getAssistBeforeSearch")
    fun getAssistBeforeSearch(
        @Header("cookie") cookie: String?,
        @Body body: GqlRequestBody<GqlAssistBeforeSearchRequestBody>
    ): Call<GqlAssistBeforeSearchResultData>

    @POST("web/search/v1/dynamicCoupon")
    fun acquireDynamicCoupon(
        @Header("cookie") cookie: String,
        @Body body: GqlRequestBody<GqlDynamicCouponRequestBody>
    ): Call<GqlDynamicCouponResultData>

    /**
     * idList is a single string, so several coupon ids must be joined by the caller; the cookie is
     * required here.
     */
    @GET("web/search/v1/dynamicCouponStatus")
    fun getDynamicCouponStatus(
        @Header("cookie") cookie: String,
        @Query("idList") idList: String
    ): Call<GqlDynamicCouponStatusResultData>

}

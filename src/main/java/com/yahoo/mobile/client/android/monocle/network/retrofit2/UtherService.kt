/*
 * Retrofit interface for product search, featured and best-selling product lists, and shopping
 * ads. Every path starts with a slash, so Retrofit resolves it from the host root whatever path
 * the base URL has. Methods returning Call run only when executed or enqueued, while suspend
 * methods return the parsed result directly and throw HttpException on a non-2xx response. Path
 * segments named property are URL-encoded into the address.
 */
package com.yahoo.mobile.client.android.monocle.network.retrofit2

import androidx.annotation.IntRange

import com.yahoo.mobile.client.android.monocle.model.uther3.UtherSearchResult

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface UtherService {

    /**
     * getProductList and getMerchantList hit the same v1 endpoint with identical signatures and
     * parse into the older uther model, named in full because the imported UtherSearchResult is
     * the uther3 one; only the caller's params tell them apart.
     */
    @GET("/api/uther/v1")
    fun getProductList(
            @QueryMap params: Map<String, String>
    ): Call<com.yahoo.mobile.client.android.monocle.model.uther.UtherSearchResult>

    @GET("/api/uther/v1")
    fun getMerchantList(
            @QueryMap params: Map<String, String>
    ): Call<com.yahoo.mobile.client.android.monocle.model.uther.UtherSearchResult>

    /**
     * IntRange on hits is a lint hint only; when hits, onlyInStock or isTestStoreIncluded are null
     * they are left out of the query.
     */
    @GET("/api/uther/v3/hotsaleForFeebee")
    fun getHotSaleForFeebee(
        @Query("q") keyword: String,
        @Query("spaceId") spaceId: String,
        @Query("hits") @IntRange(from = 0, to = 60) hits: Int? = null,
        @Query("onlyInStock") onlyInStock: Int? = null,
        @Query("isTestStoreIncluded") isTestStoreIncluded: Int? = null
    ): Call<UtherSearchResult>

    /**
     * Here hits is bound to limit and required, while getFeaturedProductsByTaxonomy allows null
     * and then omits it.
     */
    @GET("/api/uther/v3/{property}/getFeaturedProductsByCategory")
    fun getFeaturedProductsByCategory(
        @Path("property") property: String,
        @Query("categoryId") categoryId: String,
        @Query("categoryLevel") categoryLevel: Int,
        @Query("hits") limit: Int
    ): Call<UtherSearchResult>

    @GET("/api/uther/v3/{property}/getFeaturedProductsByTaxonomy")
    fun getFeaturedProductsByTaxonomy(
        @Path("property") property: String,
        @Query("taxonomyId") taxonomyId: String,
        @Query("hits") limit: Int?
    ): Call<UtherSearchResult>

    /**
     * If every optional parameter is left null, the request carries only the property path and
     * spaceId; the 20 to 100 range on hits is checked by lint, not at runtime.
     */
    @GET("/api/uther/v3/{property}/getBestSellingProducts")
    suspend fun getBestSellingProducts(
        @Path("property") property: String,
        @Query("q") keyword: String? = null,
        @Query("categoryId") categoryId: String? = null,
        @Query("hits") @IntRange(from = 20, to = 100) hits: Int? = null,
        @Query("offset") offset: Int? = null,
        @Query("spaceId") spaceId: String
    ): UtherSearchResult

    @GET("/api/uther/v3/{property}/getBestSellingProductsByType")
    suspend fun getBestSellingProductsByType(
        @Path("property") property: String,
        @Query("currentVersion") currentVersion: String,
        @Query("dataSourceType") dataSourceType: String,
        @Query("dataSourceValue") dataSourceValue: String,
        @Query("spaceId") spaceId: String,
        @Query("bucketId") bucketId: String? = null
    ): UtherSearchResult

    /**
     * The path fixes shopping instead of taking a property parameter, and all three query values
     * are required.
     */
    @GET("/api/uther/v3/shopping/adSearch")
    suspend fun getShoppingAds(
        @Query("q") keyword: String,
        @Query("spaceId") spaceId: String,
        @Query("adType") adType: String
    ): UtherSearchResult

}

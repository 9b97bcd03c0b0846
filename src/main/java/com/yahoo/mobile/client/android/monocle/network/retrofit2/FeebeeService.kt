/*
 * Retrofit interface for a product-comparison backend: three GET searches driven by free-form
 * query maps, popular products and keywords, a click report and a similar-product count. Every
 * method returns an unexecuted Call, so nothing is sent until the caller executes or enqueues it.
 */
package com.yahoo.mobile.client.android.monocle.network.retrofit2

import androidx.annotation.IntRange

import com.yahoo.mobile.client.android.monocle.pricecomparison.model.feebee.FeebeePopularKeywords
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.feebee.FeebeeProductClickBody
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.feebee.FeebeeSearchResult
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.feebee.FeebeeSimilarProductCount

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface FeebeeService {

    /**
     * The search endpoints take a free-form map, so parameter names and values are not checked
     * here; the caller builds them.
     */
    @GET("v1/products")
    fun getProducts(
        @QueryMap params: Map<String, String>
    ): Call<FeebeeSearchResult>

    @GET("v1/groupProducts")
    fun getGroupProducts(
        @QueryMap params: Map<String, String>
    ): Call<FeebeeSearchResult>

    @GET("v1/similarProducts")
    fun getSimilarProducts(
        @QueryMap params: Map<String, String>
    ): Call<FeebeeSearchResult>

    @GET("v1/popularComparisonProducts")
    fun getPopularProducts(): Call<FeebeeSearchResult>

    @GET("v1/popularKeywords")
    fun getPopularKeywords(): Call<FeebeePopularKeywords>

    /**
     * Returns the raw ResponseBody because no typed result is parsed; the caller must close it to
     * release the connection.
     */
    @POST("v1/clicks")
    fun sendClickEvent(
        @Body body: FeebeeProductClickBody
    ): Call<ResponseBody>

    /**
     * IntRange(from = 1) is only a lint hint, so a price of 0 or below still compiles and is sent
     * as is.
     */
    @GET("v1/products/similarProductCount")
    fun getSimilarProductCount(
        @Query("encodedTitle") encodedTitle: String,
        @Query("price") @IntRange(from = 1) price: Int
    ): Call<FeebeeSimilarProductCount>

}

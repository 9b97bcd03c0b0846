/*
 * Declares Retrofit calls whose full URL is given on each call through @Url, with request headers
 * taken from a map. Two GET calls return media items and NCP recommended videos. A POST call under
 * the same name sends a request body and returns CG recommended data.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit

import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.NCPRecommendedVideoResponse
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.RequestBody
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.cgData.CGRecommendedData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems.SapiMediaItemResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Interface to define Retrofit API calls
 */
interface SapiMediaItemService {
    @GET
    fun getMediaItems(
            @HeaderMap headers: Map<String, String> = emptyMap(),
            @Url url: String
    ): Call<SapiMediaItemResponse>

    @GET
    fun getRecommendedMediaItems(
            @HeaderMap headers: Map<String, String> = emptyMap(),
            @Url url: String
    ): Call<NCPRecommendedVideoResponse>

    /**
     * This overloads the GET above, and Kotlin picks it when a requestBody is passed. Its header
     * map is nullable and defaults to an empty mutable map, and requestBody is serialized as the
     * HTTP body.
     */
    @POST
    fun getRecommendedMediaItems(
            @HeaderMap headers: Map<String, String>? = mutableMapOf(),
            @Url url: String,
            @Body requestBody: RequestBody
    ): Call<CGRecommendedData>
}

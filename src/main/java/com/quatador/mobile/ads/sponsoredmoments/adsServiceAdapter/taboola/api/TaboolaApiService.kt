/*
 * Retrofit interface posting a prebuilt RequestBody to recommendations.get; returning Response
 * keeps HTTP error statuses as values instead of exceptions.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.api

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiResponseBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

internal interface TaboolaApiService {

    @POST("recommendations.get")
    suspend fun getRecommendations(@Body payload: RequestBody):
            Response<TaboolaApiResponseBody>
}

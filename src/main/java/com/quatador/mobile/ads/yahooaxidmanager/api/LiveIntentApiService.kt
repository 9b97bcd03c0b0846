package com.quatador.mobile.ads.yahooaxidmanager.api

import com.quatador.mobile.ads.yahooaxidmanager.model.liveIntent.LiveIntentApiResponse
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Retrofit contract for the LiveIntent ID sync; the call is returned unexecuted, so the caller
 * chooses between synchronous execute and asynchronous enqueue.
 */
interface LiveIntentApiService {

    companion object {
        const val COOKIE = "Cookie"
        const val ORIGIN = "Origin"
    }

    /**
     * Get the LiveIntent ID set using a POST request. [cookie] and [origin] are sent as headers
     * and [payLoad] is the body of the request.
     */
    @POST("li_ids")
    fun getLiveIntentIdSet(
        @Header(COOKIE) cookie: String,
        @Header(ORIGIN) origin: String,
        @Body payLoad: RequestBody
    ): Call<LiveIntentApiResponse>
}

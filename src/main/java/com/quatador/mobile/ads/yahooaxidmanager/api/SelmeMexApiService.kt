package com.quatador.mobile.ads.yahooaxidmanager.api

import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexApiResponse
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Defines the API endpoint and headers for retrieving envelopes from SelmeMex. [cookie] and
 * [origin] are sent as headers and [payLoad] is the body of the request.
 */
interface SelmeMexApiService {
    /**
     * Header names are compile-time constants because Retrofit annotation arguments must be
     * constant expressions.
     */
    companion object {
        const val COOKIE = "Cookie"
        const val ORIGIN = "Origin"
    }

    /**
     * Relative path, so the final URL depends on the base URL of the Retrofit instance that
     * creates this service.
     */
    @POST("lr_sync")
    fun getSelmeMexEnvelopes(
        @Header(COOKIE) cookie: String,
        @Header(ORIGIN) origin: String,
        @Body payLoad: RequestBody
    ): Call<SelmeMexApiResponse>
}

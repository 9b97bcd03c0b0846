/*
 * Declares the Retrofit endpoint that fetches the negative-feedback menu as a
 * ConfigurationMenuResponse, plus a companion holding the service base URL.
 */
package com.quatador.mobile.ads.adFeedback.data

import com.quatador.mobile.ads.adFeedback.data.models.negativeConfig.ConfigurationMenuResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface AdFeedbackAPI {

    /**
     * Only siteLocale must be passed; HTTP error statuses come back inside Response rather than
     * thrown.
     */
    @GET("/native/config")
    suspend fun getNegativeFeedbackOptions(@Query("af") af: String = "TEXT_OPTOUT_MM", @Query("sl") siteLocale: String, @Query("dt") deviceType: String = "smartphone"): Response<ConfigurationMenuResponse>

    companion object {
        fun getAdFeedbackBaseURL(): String {
            return "https://feedback.example"
        }
    }
}

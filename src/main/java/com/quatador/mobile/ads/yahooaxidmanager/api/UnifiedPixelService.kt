/*
 * Declares two Retrofit GET endpoints on one base URL that send the cookie header and the same
 * privacy query parameters. The sync call is a suspend function returning a nullable Response,
 * while fed returns a Call that the caller must execute or enqueue, and it also sends a hashed
 * email.
 */
package com.quatador.mobile.ads.yahooaxidmanager.api

import com.quatador.mobile.ads.yahooaxidmanager.model.UPSResponse
import com.quatador.mobile.ads.yahooaxidmanager.model.connectId.ConnectIdApiResponse
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface UnifiedPixelService {

    companion object {

        /**
         * These values are the literal header and query names sent on the wire, so renaming one
         * changes the request.
         */
        const val COOKIE = "cookie"
        const val FORMAT = "format"
        const val GDPR = "gdpr"
        const val GDPR_CONSENT = "gdpr_consent"
        const val GPP = "gpp"
        const val GPP_SID = "gpp_sid"
        const val US_PRIVACY = "us_privacy"
        const val HASHED_EMAIL = "he"
    }

    @GET("sync")
    suspend fun getAXID(
        @Header(COOKIE) cookie: String,
        @Query(FORMAT) format: String,
        @Query(GDPR) gdpr: Boolean,
        @Query(GDPR_CONSENT) gdprConsent: String,
        @Query(GPP) gpp: String,
        @Query(GPP_SID) gppSid: Int,
        @Query(US_PRIVACY) usPrivacy: String
    ): Response<UPSResponse>?

    @GET("fed")
    fun getConnectId(
        @Header(COOKIE) cookie: String,
        @Query(GDPR) gdpr: Boolean,
        @Query(GDPR_CONSENT) gdprConsent: String,
        @Query(GPP) gpp: String,
        @Query(GPP_SID) gppSid: Int,
        @Query(US_PRIVACY) usPrivacy: String,
        @Query(HASHED_EMAIL) hashedEmail: String
    ): Call<ConnectIdApiResponse>
}

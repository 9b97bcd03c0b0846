/*
 * Declares a Retrofit call that sends a GET to "sync", relative to the base URL, with a cookie
 * header and privacy consent query parameters. It returns the raw Response, so callers check the
 * status code before reading the UPSResponse body, and it must be called from a coroutine.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.api

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.response.UPSResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface UnifiedPixelService {
    @GET("sync")
    suspend fun getAXID(
        @Header(COOKIE) cookie: String,
        @Query(FORMAT) format: String,
        @Query(GDPR) gdpr: Boolean,
        @Query(GDPR_CONSENT) gdprConsent: String,
        @Query(GPP) gpp: String,
        @Query(GPP_SID) gppSid: Int,
        @Query(US_PRIVACY) usPrivacy: String
    ): Response<UPSResponse>

    /**
     * These strings are the header and query names sent to the server, so changing one changes the
     * request.
     */
    companion object {
        const val COOKIE = "cookie"
        const val FORMAT = "format"
        const val GDPR = "gdpr"
        const val GDPR_CONSENT = "gdpr_consent"
        const val GPP = "gpp"
        const val GPP_SID = "gpp_sid"
        const val US_PRIVACY = "us_privacy"
    }
}

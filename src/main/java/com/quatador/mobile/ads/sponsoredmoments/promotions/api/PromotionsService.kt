/*
 * Declares a Retrofit service that fetches promotion offers as a Monalixa payload through two
 * suspend calls to the same relative show-offers path. Both calls send identical query parameters
 * plus Cookie and User-Agent headers, and the preview call also sends the request-URL header.
 */
package com.quatador.mobile.ads.sponsoredmoments.promotions.api

import com.quatador.mobile.ads.sponsoredmoments.promotions.model.Monalixa
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface PromotionsService {
    /**
     * These constants supply the wire names in the annotations below, so changing one renames that
     * parameter or header in both calls.
     */
    companion object {
        const val APP_VERSION_PARAM = "app_version"
        const val APPLICATION_ID = "app_id"
        const val SDK_VERSION_PARAM = "sdk_version"
        const val BUCKET_PARAM = "bucket"
        const val SHOW_TEST_PARAM = "show_test"
        const val PAGE_CONTEXT = "page_context"
        const val COOKIE = "Cookie"
        const val PLACEMENT = "placement"
       const val BUNDLE_ID = "bundle_id"
       const val USER_AGENT = "User-Agent"
       const val REQUEST_URL = "x-yahoo-request-url"
    }
    /**
     * Retrofit resolves show-offers against its configured base URL and writes showTest into the
     * query string as true or false.
     */
    @GET("show-offers")
    suspend fun getPromotions(
        @Query(BUNDLE_ID) bundleId: String,
        @Query(PLACEMENT) placement: String,
        @Query(APP_VERSION_PARAM) appVersion: String,
        @Query(SDK_VERSION_PARAM) sdkVersion: String,
        @Query(BUCKET_PARAM) bucket: String,
        @Query(SHOW_TEST_PARAM) showTest: Boolean,
        @Query(PAGE_CONTEXT) pageContext: String,
        @Header(COOKIE) cookie: String,
        @Header(USER_AGENT) userAgent: String
    ): Response<Monalixa>?

    @GET("show-offers")
    suspend fun getPromotionsPreview(
        @Query(BUNDLE_ID) bundleId: String,
        @Query(PLACEMENT) placement: String,
        @Query(APP_VERSION_PARAM) appVersion: String,
        @Query(SDK_VERSION_PARAM) sdkVersion: String,
        @Query(BUCKET_PARAM) bucket: String,
        @Query(SHOW_TEST_PARAM) showTest: Boolean,
        @Query(PAGE_CONTEXT) pageContext: String,
        @Header(COOKIE) cookie: String,
        @Header(USER_AGENT) userAgent: String,
        @Header(REQUEST_URL) requestUrl: String

    ): Response<Monalixa>?
}

/*
 * Declares a Retrofit service whose four suspend methods each POST to the relative path offers,
 * resolved against the client's base URL, and differ only in which query parameters, headers and
 * request body they send. The companion constants supply the literal query and header names, so
 * renaming one changes what every method using it puts on the wire. Each method returns Retrofit's
 * Response wrapper, so a non-2xx reply arrives as a Response rather than an exception, and callers
 * must check isSuccessful and body themselves.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.api

import com.quatador.mobile.ads.sponsoredmoments.nativeAds.request.NativeAdRequest
import com.quatador.mobile.ads.sponsoredmoments.nativeAds.request.Request
import com.quatador.mobile.ads.sponsoredmoments.nativeAds.response.AdResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface AdsService {
    /**
     * Sends only query parameters and the Cookie and User-Agent headers, with no body and so no
     * Content-Type; every argument is a non-null String, so all nine query keys are always in the
     * URL.
     */
    @POST("offers")
    suspend fun fetchAds(
            @Query(value = BUNDLE_ID) bundleId: String,
            @Query(value = SPACE_ID) spaceId: String,
            @Query(value = PLACEMENT) placement: String,
            @Query(value = APP_VERSION_PARAM) appVersion: String,
            @Query(value = SDK_VERSION_PARAM) sdkVersion: String,
            @Query(value = DEVICE_PARAM) device: String,
            @Query(value = PLATFORM_PARAM) platform: String,
            @Query(value = ENV_PARAM) env: String,
            @Query(value = BUCKET_PARAM) bucket: String,
            @Header(value = COOKIE) cookie: String,
            @Header(value = USER_AGENT) userAgent: String
    ): Response<AdResponse>

    /**
     * Same query set as fetchAds, plus a Data-Context header from privacyHeader and a Request body
     * serialized by the Retrofit instance's converter, which the static Content-Type declares as
     * JSON.
     */
    @Headers("Content-Type: application/json")
    @POST("offers")
    suspend fun fetchAdsWithPlacementConfig(
        @Query(value = BUNDLE_ID) bundleId: String,
        @Query(value = SPACE_ID) spaceId: String,
        @Query(value = PLACEMENT) placement: String,
        @Query(value = APP_VERSION_PARAM) appVersion: String,
        @Query(value = SDK_VERSION_PARAM) sdkVersion: String,
        @Query(value = DEVICE_PARAM) device: String,
        @Query(value = PLATFORM_PARAM) platform: String,
        @Query(value = ENV_PARAM) env: String,
        @Query(value = BUCKET_PARAM) bucket: String,
        @Header(value = COOKIE) cookie: String,
        @Header(value = USER_AGENT) userAgent: String,
        @Header(value = DATA_CONTEXT) privacyHeader: String,
        @Body request: Request
    ): Response<AdResponse>

    /**
     * Sends partnerCode but omits env and bucket, and takes a NativeAdRequest body; its parameter
     * order differs from the other methods, so positional calls must follow this signature.
     */
    @Headers("Content-Type: application/json")
    @POST("offers")
    suspend fun fetchNativeAdsWithRequestBody(
            @Header(value = COOKIE) cookie: String,
            @Query(value = BUNDLE_ID) bundleId: String,
            @Query(value = SPACE_ID) spaceId: String,
            @Header(value = USER_AGENT) userAgent: String,
            @Query(value = PLACEMENT) placement: String,
            @Query(value = APP_VERSION_PARAM) appVersion: String,
            @Query(value = SDK_VERSION_PARAM) sdkVersion: String,
            @Query(value = PARTNER_CODE) partnerCode: String,
            @Query(value = DEVICE_PARAM) device: String,
            @Query(value = PLATFORM_PARAM) platform: String,
            @Header(value = DATA_CONTEXT) privacyHeader: String,
            @Body nativeAdRequest: NativeAdRequest
    ): Response<AdResponse>

    /**
     * Like fetchAdsWithPlacementConfig but without the Data-Context header.
     */
    @Headers("Content-Type: application/json")
    @POST("offers")
    suspend fun fetchAdsWithRequestBody(
            @Query(value = BUNDLE_ID) bundleId: String,
            @Query(value = SPACE_ID) spaceId: String,
            @Query(value = PLACEMENT) placement: String,
            @Query(value = APP_VERSION_PARAM) appVersion: String,
            @Query(value = SDK_VERSION_PARAM) sdkVersion: String,
            @Query(value = DEVICE_PARAM) device: String,
            @Query(value = PLATFORM_PARAM) platform: String,
            @Query(value = ENV_PARAM) env: String,
            @Query(value = BUCKET_PARAM) bucket: String,
            @Header(value = COOKIE) cookie: String,
            @Header(value = USER_AGENT) userAgent: String,
            @Body request: Request
    ): Response<AdResponse>

    /**
     * Keys shared by the four methods: COOKIE, USER_AGENT and DATA_CONTEXT are header names, the
     * rest query parameter names.
     */
    companion object {
        const val BUNDLE_ID = "bundleId"
        const val SPACE_ID = "spaceId"
        const val APP_VERSION_PARAM = "appVersion"
        const val SDK_VERSION_PARAM = "sdkVersion"
        const val DEVICE_PARAM = "device"
        const val PLATFORM_PARAM = "platform"
        const val ENV_PARAM = "env"
        const val COOKIE = "Cookie"
        const val BUCKET_PARAM = "bucket"
        const val USER_AGENT = "User-Agent"
        const val DATA_CONTEXT = "Data-Context"
        const val PLACEMENT = "placement"
        const val PARTNER_CODE = "partnerCode"
    }
}

/*
 * Declares the Retrofit contract for the ad server's offers endpoint: four suspend calls, each a
 * POST to the relative path offers, resolved against the Retrofit base URL. Each returns the raw
 * Response wrapping AdResponse. Error statuses come back as values the caller must check, while
 * network failures are thrown. Bodies are serialized by whatever converter the Retrofit instance
 * was built with.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.api

import com.quatador.mobile.ads.sponsoredmoments.display.model.request.Request
import com.quatador.mobile.ads.sponsoredmoments.display.model.response.AdResponse
import com.quatador.mobile.ads.sponsoredmoments.nativeAds.request.NativeAdRequest

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Stops Kotlin from writing wildcard generic types into the Java signatures that Retrofit reads by
 * reflection.
 */
@JvmSuppressWildcards
interface AdsService {
    /**
     * Sends a display Request as the JSON body, with the same nine query parameters and two
     * headers as fetchAds but no Data-Context header.
     */
    @Headers(
        "Content-Type: application/json"
    )
    @POST("offers")
    suspend fun fetchAdsWithRequestBody(
        @Query("bundleId") bundleId: String,
        @Query("spaceId") spaceId: String,
        @Query("placement") placement: String,
        @Query("appVersion") appVersion: String,
        @Query("sdkVersion") sdkVersion: String,
        @Query("device") device: String,
        @Query("platform") platform: String,
        @Query("env") env: String,
        @Query("bucket") bucket: String,
        @Header(COOKIE) cookie: String,
        @Header(USER_AGENT) userAgent: String,
        @Body request: Request
    ): Response<AdResponse>


    /**
     * Native variant that takes a NativeAdRequest, adds partnerCode and drops env and bucket.
     * Headers and queries are interleaved in a different order than in the other methods, so
     * positional callers must follow this signature exactly, since a swapped string still
     * compiles.
     */
    @Headers(
        "Content-Type: application/json"
    )
    @POST("offers")
    suspend fun fetchNativeAdsWithRequestBody(
        @Header(COOKIE) cookie: String,
        @Query("bundleId") bundleId: String,
        @Query("spaceId") spaceId: String,
        @Header(USER_AGENT) userAgent: String,
        @Query("placement") placement: String,
        @Query("appVersion") appVersion: String,
        @Query("sdkVersion") sdkVersion: String,
        @Query("partnerCode") partnerCode: String,
        @Query("device") device: String,
        @Query("platform") platform: String,
        @Header(DATA_CONTEXT) privacyHeader: String,
        @Body nativeAdRequest: NativeAdRequest
    ): Response<AdResponse>

    /**
     * The call that AdsServiceRequest.makeServiceRequest uses: fetchAdsWithRequestBody plus the
     * Data-Context header, which that caller sends as an empty string when it has no privacy
     * value.
     */
    @Headers(
        "Content-Type: application/json"
    )
    @POST("offers")
    suspend fun fetchAdsWithPlacementConfig(
        @Query("bundleId") bundleId: String,
        @Query("spaceId")  spaceId: String,
        @Query("placement") placement: String,
        @Query("appVersion") appVersion: String,
        @Query("sdkVersion") sdkVersion: String,
        @Query("device") device: String,
        @Query("platform") platform: String,
        @Query("env") env: String,
        @Query("bucket") bucket: String,
        @Header(COOKIE) cookie: String,
        @Header(USER_AGENT) userAgent: String,
        @Header(DATA_CONTEXT) privacyHeader: String,
        @Body request: Request
    ): Response<AdResponse>

    /**
     * Sends no body, so no Content-Type is declared. It is the only method whose query names come
     * from the companion constants, so editing those values changes only this request's parameter
     * names.
     */
    @POST("offers")
    suspend fun fetchAds(
        @Query(BUNDLE_ID) bundleId: String,
        @Query(SPACE_ID)  spaceId: String,
        @Query(PLACEMENT) placement: String,
        @Query(APP_VERSION_PARAM) appVersion: String,
        @Query(SDK_VERSION_PARAM) sdkVersion: String,
        @Query(DEVICE_PARAM) device: String,
        @Query(PLATFORM_PARAM) platform: String,
        @Query(ENV_PARAM) env: String,
        @Query(BUCKET_PARAM) bucket: String,
        @Header(COOKIE) cookie: String,
        @Header(USER_AGENT) userAgent: String): Response<AdResponse>

    companion object {
        const val COOKIE = "Cookie"
        const val USER_AGENT = "User-Agent"
        const val BUNDLE_ID = "bundleId"
        const val SPACE_ID = "spaceId"
        const val PLACEMENT = "placement"
        const val APP_VERSION_PARAM = "appVersion"
        const val SDK_VERSION_PARAM = "sdkVersion"
        const val DEVICE_PARAM = "device"
        const val PLATFORM_PARAM = "platform"
        const val ENV_PARAM = "env"
        const val BUCKET_PARAM = "bucket"
        const val PARTNER_CODE = "partnerCode"
        const val DATA_CONTEXT = "Data-Context"
    }
}

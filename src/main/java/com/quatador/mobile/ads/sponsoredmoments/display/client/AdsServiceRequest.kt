/*
 * Runs one ad fetch in the background and hands the outcome to a listener. makeServiceRequest
 * starts a coroutine on the IO dispatcher that builds a Moshi-backed Retrofit client for apiUrl,
 * fills a Request body from the constructor values and calls
 * AdsService.fetchAdsWithPlacementConfig. A 2xx status with a body goes to onResponse. Any other
 * status, a null body or a thrown exception becomes an AdsServiceError passed to onError through
 * notifyError. Both callbacks run on an IO worker thread, not the main thread.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.client

import com.quatador.mobile.ads.sponsoredmoments.display.api.AdsService
import com.quatador.mobile.ads.sponsoredmoments.display.model.request.Placement
import com.quatador.mobile.ads.sponsoredmoments.display.model.request.Request
import com.quatador.mobile.ads.sponsoredmoments.display.model.request.SiteAttributes
import com.quatador.mobile.ads.sponsoredmoments.display.model.response.AdResponse
import com.quatador.mobile.ads.sponsoredmoments.display.status.AdsServiceError
import com.squareup.moshi.Moshi
import com.yahoo.mobile.client.share.logging.Log

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * pageType and pageContentType are set on the body only when non-null, idfa is copied as is even
 * when null, and a null privacyHeader goes out as an empty Data-Context header.
 */
class AdsServiceRequest(
        val cookie: String,
        val bundleId: String,
        val spaceId: String,
        val userAgentString: String,
        val placement: String,
        val appVersion: String,
        val apiUrl: String,
        val sdkVersion: String,
        val device: String,
        val platform: String,
        val env: String,
        val bucket: String,
        val pageType: String?,
        val pageContentType: String?,
        val siteAttributes: SiteAttributes,
        val privacyHeader: String?,
        val idfa: String?,
        val adsClientResponseListener: AdsServiceRequest.IAdsClientResponseListener
) {

    /**
     * If onResponse throws, the exception is caught in makeServiceRequest and this same listener
     * then also receives onError with OTHER_ERROR.
     */
    interface IAdsClientResponseListener {
        fun onResponse(response: AdResponse)
        fun onError(error: AdsServiceError)
    }

    /**
     * Catches exceptions thrown by the listener's onError and logs them, so a failing client
     * cannot throw out of the exception handler or the catch block that call this.
     */
    private fun notifyError(e: AdsServiceError) {
        try {
            adsClientResponseListener.onError(e)
        } catch (adsClientException: Exception) {
            Log.e(TAG, "Ads client error on handleAdsServiceResponse: ${adsClientException.message}")
        }
    }

    /**
     * Returns at once. Each call creates a new scope and rebuilds the OkHttp client, the Retrofit
     * instance and the service proxy.
     */
    fun makeServiceRequest() {
        // Exceptions not caught inside the coroutine, such as the I/O failure Retrofit throws when
        // the server cannot be reached, end up here and are reported as SERVICE_REQUEST_ERROR.
        val coroutineScope = CoroutineScope(Dispatchers.IO +
                CoroutineExceptionHandler { _, exception: Throwable ->
                    val e = AdsServiceError(AdsServiceError.Type.SERVICE_REQUEST_ERROR, "Ads Service Error")
                    notifyError(e)
                    Log.e(TAG, "Ads client connection error on makeAdsServiceRequest: ${exception.localizedMessage}") }
                )
        coroutineScope.launch {
            val moshi = Moshi.Builder().build()
            val loggingInterceptor = HttpLoggingInterceptor()
            // BASIC level logs only request lines and response codes, so headers and bodies are
            // kept out of the log.
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
            // keep the session cookie out of the HTTP log
            loggingInterceptor.redactHeader(COOKIE)

            val client = OkHttpClient.Builder()
            client.addInterceptor(loggingInterceptor)

            val retrofit = Retrofit.Builder()
                    .baseUrl(apiUrl)
                    .addConverterFactory(MoshiConverterFactory.create(moshi))
                    .client(client.build())
                    .build()
            // The body names a single placement: the same string sent as the placement query
            // parameter.
            val requestBody = Request()
            pageType?.let { requestBody.pageType = it }
            pageContentType?.let { requestBody.pageContentType = it }
            requestBody.siteAttributes = siteAttributes
            requestBody.idfa = idfa
            requestBody.placements = mutableListOf(Placement().apply { name = placement })

            // Suspends until the server answers. A non-2xx status still returns normally, which is
            // why success is checked on the result.
            val placementConfigCall =  retrofit.create(AdsService::class.java)
                    .fetchAdsWithPlacementConfig(bundleId, spaceId, placement, appVersion, sdkVersion, device, platform, env, bucket, cookie, userAgentString, privacyHeader ?: "",  requestBody)

            val placementConfigResponse = placementConfigCall
            if (placementConfigResponse.isSuccessful) {
                try {
                    // A null body throws here and is caught below as OTHER_ERROR.
                    val response = placementConfigResponse.body()!!
                    val code = placementConfigResponse.code()
                    if (placementConfigResponse.isSuccessful) {
                        adsClientResponseListener.onResponse(response)
                    } else {
                        notifyError(AdsServiceError(when (code) {
                            400, 404 -> AdsServiceError.Type.SERVICE_REQUEST_ERROR
                            500, 502 -> AdsServiceError.Type.SERVICE_INTERNAL_ERROR
                            else -> AdsServiceError.Type.OTHER_ERROR
                        }, "Ads Service Error"))
                    }
                } catch (responseEx: Exception) {
                    notifyError(AdsServiceError(AdsServiceError.Type.OTHER_ERROR, "Ads Service Unkown Error"))
                    Log.e(TAG, "Promotion client error on handleAdsServiceResponse: ${responseEx.message}")
                }
            } else {
                // Reached for any non-2xx status, whatever its code.
                val e = AdsServiceError(AdsServiceError.Type.SERVICE_CONNECTION_ERROR, "Ads Service Error")
                notifyError(e)
            }
        }
    }

    companion object {
        val TAG: String = AdsServiceRequest::class.java.simpleName
        const val COOKIE = "Cookie"
        const val USER_AGENT = "User-Agent"
        const val LOCATION = "location"
        const val OPT_PARAM_VALUE = "na"
        const val OPT_ENV_VALUE = "debug"
    }
}

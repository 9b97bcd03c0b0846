/*
 * Builds one native-ad request for a single placement, sends it and reports the result to a
 * listener. The constructor holds every header value and body field. makeServiceRequest then works
 * on a Dispatchers.IO coroutine: it builds a Retrofit client with a Moshi converter, fills a
 * NativeAdRequest from those fields and calls AdsService. Results come back only through
 * IAdsClientResponseListener. A successful body goes to onResponse. Non-success responses, thrown
 * exceptions and failures inside response handling go to onError.
 */
package com.quatador.mobile.ads.sponsoredmoments.fetcher.client

import android.util.Log

import com.quatador.mobile.ads.sponsoredmoments.nativeAds.api.AdsService
import com.quatador.mobile.ads.sponsoredmoments.nativeAds.request.DeviceInfo
import com.quatador.mobile.ads.sponsoredmoments.nativeAds.request.Location
import com.quatador.mobile.ads.sponsoredmoments.nativeAds.request.NativeAdRequest
import com.quatador.mobile.ads.sponsoredmoments.nativeAds.request.Placement
import com.quatador.mobile.ads.sponsoredmoments.nativeAds.request.SiteAttributes
import com.quatador.mobile.ads.sponsoredmoments.nativeAds.request.ViewContainer
import com.quatador.mobile.ads.sponsoredmoments.nativeAds.response.AdResponse
import com.quatador.mobile.ads.sponsoredmoments.nativeAds.status.AdsServiceError
import com.squareup.moshi.Moshi

import java.io.UnsupportedEncodingException
import java.net.MalformedURLException

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Every constructor value is read-only. Each call to makeServiceRequest creates its own
 * CoroutineScope that is never stored or cancelled, so repeated calls send independent, concurrent
 * requests.
 */
class AdsServiceRequestForSMNativeAds(
        val cookie: String,
        val bundleId: String,
        val spaceId: String,
        val userAgentString: String,
        val placement: String,
        val appVersion: String,
        val apiUrl: String,
        val sdkVersion: String,
        val partnerCode: String,
        val device: String,
        val platform: String,
        val deviceInfo: DeviceInfo,
        val viewContainer: ViewContainer,
        val locale: String,
        val location: Location,
        val adTrackingEnabled: Boolean,
        // TODO set gdpr
        val gdpr: Boolean,
        val keywords: Map<String, String>?,
        val networkStatus: Int,
        val preferredLanguage: String,
        val idfa: String,
        val siteAttributes: SiteAttributes,
        val pageContext: Map<String, Any>?,
        val privacyHeader: String,
        val adsClientResponseListener: IAdsClientResponseListener
) {
    companion object {
        val TAG = "AdsServiceRequestForSMNativeAds"
        /**
         * Used to redact the cookie header from the HTTP logging interceptor.
         */
        const val COOKIE = "Cookie"
        const val LOCATION = "location"
        const val USER_AGENT = "User-Agent"
    }

    /**
     * onResponse declares checked encoding and URL exceptions. If it throws one inside
     * makeServiceRequest, the try block catches it and reports OTHER_ERROR through onError.
     */
    interface IAdsClientResponseListener {
        @Throws(UnsupportedEncodingException::class, MalformedURLException::class)
        fun onResponse(response: AdResponse)
        fun onError(error: AdsServiceError)
    }

    /**
     * Any exception from the listener's onError is logged and swallowed here. This keeps it out of
     * the coroutine exception handler, which would otherwise call notifyError again.
     */
    private fun notifyError(error: AdsServiceError) {
        try {
            adsClientResponseListener.onError(error)
        } catch (error: Exception) {
            Log.e(TAG, "Ads client error on handleAdsServiceResponse: ${error.message}")
        }
    }

    fun makeServiceRequest() {
        // Catches anything left uncaught in the launched coroutine and reports it as
        // SERVICE_REQUEST_ERROR. Examples are the exception Retrofit's baseUrl throws for an
        // invalid apiUrl, or a failure from the service call itself.
        val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
            notifyError(error = AdsServiceError(AdsServiceError.Type.SERVICE_REQUEST_ERROR, "Ads Service Error"))
            Log.e(TAG, "Ads client connection error on makeAdsServiceRequest: ${throwable.localizedMessage}")
        }
        CoroutineScope(Dispatchers.IO + coroutineExceptionHandler).launch {
            val moshi: Moshi = Moshi.Builder().build()
            val log = HttpLoggingInterceptor()
            // At Level.NONE nothing is logged. The redaction below takes effect only if the level
            // is raised to HEADERS or BODY.
            log.level = HttpLoggingInterceptor.Level.NONE
            // Keep the user's cookie out of the request log
            log.redactHeader(COOKIE)

            // A new OkHttpClient is built on every call, so separate requests do not share a
            // connection pool.
            val client: OkHttpClient.Builder = OkHttpClient.Builder()
            client.addInterceptor(log)

            val retrofit = Retrofit.Builder()
                    .baseUrl(apiUrl)
                    .addConverterFactory(MoshiConverterFactory.create(moshi))
                    .client(client.build())
                    .build()

            val request = NativeAdRequest()
            request.deviceInfo = deviceInfo
            request.viewContainer = viewContainer
            request.locale = locale
            request.location = location
            request.adTrackingEnabled = adTrackingEnabled
            // A null keywords or pageContext leaves that field of NativeAdRequest at whatever it
            // was initialized to.
            if (keywords != null) {
                request.keywords = keywords
            }
            request.networkStatus = networkStatus
            request.preferredLanguage = preferredLanguage
            request.idfa = idfa
            // The body always carries exactly one Placement. Its name is the same placement value
            // that is also passed as a separate argument to the service call.
            val placementRequest = Placement()
            placementRequest.name = this@AdsServiceRequestForSMNativeAds.placement
            val placements = mutableListOf<Placement>()
            placements.add(placementRequest)
            request.placements = placements
            request.siteAttributes = siteAttributes
            if (pageContext != null) {
                request.pageContext = pageContext
            }

            val service = retrofit.create<AdsService>(AdsService::class.java)
            val resp = service.fetchNativeAdsWithRequestBody(
                    cookie,
                    bundleId,
                    spaceId,
                    userAgentString,
                    placement,
                    appVersion,
                    sdkVersion,
                    partnerCode,
                    device,
                    platform,
                    privacyHeader,
                    request)
            // isSuccessful covers codes 200 to 299. If such a response has no body, the !! throws,
            // and the catch reports it as OTHER_ERROR instead of crashing the coroutine. Any other
            // code goes straight to SERVICE_CONNECTION_ERROR.
            if (resp.isSuccessful) {
                try {
                    val response = resp.body()!!
                    handleAdsServiceResponse(response, resp.code())
                } catch (error: Exception) {
                    notifyError(error = AdsServiceError(AdsServiceError.Type.OTHER_ERROR, "Ads Service Unknown Error"))
                    Log.e(TAG, "Promotion client error on handleAdsServiceResponse: ${error.message}")
                }
            } else {
                notifyError(error = AdsServiceError(AdsServiceError.Type.SERVICE_CONNECTION_ERROR, "Ads Service Error"))
            }
        }
    }

    /**
     * Writes one name:value pair per line. spaceId, apiUrl, platform, gdpr, idfa, siteAttributes,
     * pageContext, privacyHeader and the listener are not included.
     */
    override fun toString(): String {
        return "Cookies:$cookie\nBundleId:$bundleId\nUser-Agent:$userAgentString\nplacement:$placement\nappVersion:$appVersion" +
                "\nsdkVersion$sdkVersion\npartnerCode:$partnerCode\ndevice:$device\ndeviceInfo:$deviceInfo\nviewContainer:$viewContainer\nlocale:$locale" +
                "\nlocation:$location\nadTrackingEnable:$adTrackingEnabled\nnetworkStatus:$networkStatus\npreferredLanguage:$preferredLanguage\nkeywords:$keywords"
    }

    /**
     * Codes from 200 to 299 are passed to onResponse, and any exception it throws goes back to the
     * caller's try block. Other codes map to an error type: 400 or 404 gives
     * SERVICE_REQUEST_ERROR, 500 or 502 gives SERVICE_INTERNAL_ERROR, and anything else, such as
     * 503, gives OTHER_ERROR.
     */
    private fun handleAdsServiceResponse(response: AdResponse, responseCode: Int) {
        if (responseCode in 200..299) {
            adsClientResponseListener.onResponse(response)
        } else {
            val errorType = when (responseCode) {
                400, 404 -> AdsServiceError.Type.SERVICE_REQUEST_ERROR
                500, 502 -> AdsServiceError.Type.SERVICE_INTERNAL_ERROR
                else -> AdsServiceError.Type.OTHER_ERROR
            }
            notifyError(error = AdsServiceError(errorType, "Ads Service Error"))
        }
    }
}

/*
 * Fetches a UPS response for the stored cookie and privacy settings, then passes the outcome to a
 * listener. makeRequest starts a coroutine on the IO dispatcher and builds a fresh Retrofit client
 * on each call. It then calls UnifiedPixelService.getAXID. A 2xx response goes to onResponse. A
 * non-2xx status, an uncaught exception or an exception thrown by the listener becomes a typed
 * UPSError handled by reportError. reportError notifies the listener first and then logs telemetry
 * and a handled exception, so callbacks arrive on a background thread.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.client

import android.util.Log

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.api.UnifiedPixelService
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.exception.GAMException
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.response.UPSResponse
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.status.UPSError
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.utils.GAMUtils
import com.squareup.moshi.Moshi
import com.yahoo.mobile.client.share.crashmanager.YCrashManager

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class UPSRequestForAXID(
    var cookie: String,
    var gdpr: Boolean,
    var gdprConsent: String,
    var gpp: String,
    var gppSid: Int,
    var usPrivacy: String,
    var upsResponseListener: IUPSResponseListener
) {
    companion object {
        val TAG = "UPSRequestForAXID"
        private const val API_URL = "https://ups.analytics.example/ups/58784/"

        /**
         * Used as the Retrofit base URL; Retrofit rejects a base URL that does not end in "/", so
         * the constant keeps its trailing slash.
         */
        val apiUrl: String
            get() = API_URL
    }

    /**
     * onResponse can receive null when the successful response has no body.
     */
    interface IUPSResponseListener {
        fun onResponse(response: UPSResponse?)

        fun onError(error: UPSError)
    }

    /**
     * Maps the error type to a message and telemetry event. For example, SERVICE_CONNECTION_ERROR
     * logs GAM_UPS_REQUEST_FAILED, the same event as SERVICE_REQUEST_ERROR, while
     * SERVICE_RESPONSE_ERROR logs GAM_UPS_RESPONSE_FAILED.
     */
    fun reportError(e: UPSError) {
        try {
            upsResponseListener.onError(e)

            val error: String
            val errorType: GAMUtils.GAMEvents
            when (e.type) {
                UPSError.Type.SERVICE_REQUEST_ERROR -> {
                    error = "Failed on making request to UPS with error: $e"
                    errorType = GAMUtils.GAMEvents.GAM_UPS_REQUEST_FAILED
                }

                UPSError.Type.SERVICE_CONNECTION_ERROR -> {
                    error = "Failed on getting response from UPS with error: $e"
                    errorType = GAMUtils.GAMEvents.GAM_UPS_REQUEST_FAILED
                }

                UPSError.Type.SERVICE_RESPONSE_ERROR -> {
                    error = "Failed on handling response from UPS with error: $e"
                    errorType = GAMUtils.GAMEvents.GAM_UPS_RESPONSE_FAILED
                }

                else -> {
                    error = "Unknown UPS client error: $e"
                    errorType = GAMUtils.GAMEvents.GAM_UPS_UNKNOWN_ERROR

                }
            }

            GAMUtils.logGAMTelemetryEvent(errorType, null)
            YCrashManager.logHandledException(GAMException(error))
        } catch (e: Exception) {
            Log.e(TAG, "Failed to handle UPS error: ${e.message}")
            YCrashManager.logHandledException(GAMException("Failed on handleServiceError with exception: $e"))
        }
    }

    //make http request
    fun makeRequest() {
        // Receives anything thrown and left uncaught inside the launched block, such as a failure
        // while building the client or calling getAXID, and always reports it as
        // SERVICE_REQUEST_ERROR.
        val exceptionHandler =
            CoroutineExceptionHandler { coroutineContext, exception ->
                // handle exceptions
                val error = UPSError(
                    UPSError.Type.SERVICE_REQUEST_ERROR,
                    "UPS Request Error"
                )
                reportError(error)
                Log.e(TAG, "UPS connection error on makeRequest: ${exception.localizedMessage}")
            }

        //run the request on an IO thread
        CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
            val moshi = Moshi.Builder()
                .build()


            // Level NONE makes the interceptor log nothing.
            val loggingInterceptor = HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.NONE
            }
            val httpClient = OkHttpClient.Builder()
            httpClient.addInterceptor(loggingInterceptor)

            // Nothing is cached, so each makeRequest call creates its own Moshi, OkHttp client and
            // Retrofit instance.
            val retrofit = Retrofit.Builder()
                .baseUrl(apiUrl)
                .addConverterFactory(
                    MoshiConverterFactory.create(moshi)
                )
                .client(httpClient.build())
                .build()

            val api = retrofit.create(UnifiedPixelService::class.java)

            // The arguments are positional, so their order must match the parameters of
            // UnifiedPixelService.getAXID; "json" is passed as the second one.
            val response = api.getAXID(
                cookie,
                "json",
                gdpr,
                gdprConsent,
                gpp,
                gppSid,
                usPrivacy
            )

            // Retrofit's isSuccessful is true only for HTTP codes 200–299; a 404, for example,
            // takes the else branch as a connection error.
            if (response.isSuccessful) {
                Log.d(TAG, "Successfully get AXID response from UPS")
                GAMUtils.logGAMTelemetryEvent(GAMUtils.GAMEvents.GAM_UPS_RESPONSE_FETCHED, null)

                // This try covers the listener's onResponse, so an exception thrown there is
                // reported as SERVICE_RESPONSE_ERROR after GAM_UPS_RESPONSE_FETCHED was already
                // logged.
                try {
                    val responseBody = response.body()
                    val responseCode = response.code()

                    upsResponseListener.onResponse(responseBody)
                } catch (e: Exception) {
                    //Handle exceptions on receiving response from UPS
                    val error = UPSError(
                        UPSError.Type.SERVICE_RESPONSE_ERROR,
                        "UPS Response Error"
                    )
                    reportError(error)
                    Log.e(TAG, "UPS error on handleServiceResponse: ${e.message}")
                }
            } else {
                //Handle connection errors to UPS here
                val error = UPSError(
                    UPSError.Type.SERVICE_CONNECTION_ERROR,
                    "UPS Connection Error"
                )
                reportError(error)
            }
        }
    }
}

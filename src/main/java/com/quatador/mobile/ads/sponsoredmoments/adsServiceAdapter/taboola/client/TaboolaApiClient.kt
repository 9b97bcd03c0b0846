/*
 * Fetches ad recommendations from a remote JSON endpoint and reports the outcome to a listener.
 * `sync` starts the request in a new coroutine on the shared IO dispatcher and times the call to
 * `fetchTaboolaApi`. It then passes the HTTP response to `handleTaboolaApiServiceResponse`, which
 * sends either a successful result or a typed error. Every error path, including a request that
 * throws, ends in `handleTaboolaApiServiceError`, so the listener sees one error shape everywhere.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.client

import com.google.gson.Gson
import com.quatador.mobile.ads.sponsoredmoments.Global
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.api.TaboolaApiService
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiRequestBody
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiResponseBody
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiResult
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.status.TaboolaAdsServiceError
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.UUID

/**
 * The Taboola API Client for fetching ads from the taboola API.
 */
open class TaboolaApiClient(
    val networkPath: String,
    val requestBody: TaboolaApiRequestBody,
    val taboolaApiServiceResponseListener: TaboolaApiServiceResponseListener
) {
    companion object {
        val TAG: String = TaboolaApiClient::class.java.simpleName
        const val BASE_API_URL = "https://api.cyratra.com/2.0/json/"
    }

    /**
     * Receives the outcome of each `sync`. `message` carries the triggering exception's message,
     * or null when no exception caused the error.
     */
    interface TaboolaApiServiceResponseListener {
        fun onError(error: TaboolaAdsServiceError, message: String? = "")
        fun onResponse(response: TaboolaApiResult)
    }

    /**
     * Builds a new OkHttp client and Retrofit instance on every call, so nothing is reused between
     * requests. The trailing "/" on the base URL is required because Retrofit rejects base URLs
     * that do not end in a slash.
     */
    open suspend fun fetchTaboolaApi(requestBody: TaboolaApiRequestBody): Response<TaboolaApiResponseBody> {
        val logging = HttpLoggingInterceptor()
        // NONE keeps the request body, with its user and device details, out of the log.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE)
        val httpClient = OkHttpClient.Builder()
        httpClient.addInterceptor(logging)

        val retrofit = Retrofit.Builder()
            .baseUrl(BASE_API_URL + networkPath + "/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient.build())
            .build()

        val taboolaService = retrofit.create(TaboolaApiService::class.java)
        // The request is serialized with Gson and sent as an application/json body. The Gson
        // converter factory is therefore used only to parse the response.
        val requestBodyJson = Gson().toJson(requestBody)
        val requestBodyObject = requestBodyJson.toRequestBody("application/json".toMediaTypeOrNull())
        return taboolaService.getRecommendations(requestBodyObject)
    }

    /**
     * Falls back to a `TABOOLA_API_UNKNOWN_ERROR` when the result carries no error of its own.
     * Exceptions thrown by the listener's `onError` are caught here and do not reach the caller.
     */
    fun handleTaboolaApiServiceError(taboolaApiResult: TaboolaApiResult, exception: Exception? = null) {
        try {
            taboolaApiServiceResponseListener.onError(
                taboolaApiResult.error ?:
                        TaboolaAdsServiceError(
                            TaboolaAdsServiceError.TaboolaErrorType.TABOOLA_API_UNKNOWN_ERROR,
                            "Taboola API Unknown Error"),
                exception?.message)
        } catch (e: Exception) {
            e.message
        }
    }


    fun handleTaboolaApiServiceResponse(requestId: UUID, latency: Long, taboolaApiResponse: Response<TaboolaApiResponseBody>) {
        try {

            // Retrofit counts only status codes 200–299 as successful. For example, a 404 goes to
            // the `else` branch and is reported as `TABOOLA_API_CONNECTION_ERROR` with code 404.
            if (taboolaApiResponse.isSuccessful) {
                val responseBody = taboolaApiResponse.body()
                // A null body, a null `placements` list or an empty one are all treated alike. For
                // example, a 200 response with `placements: []` becomes
                // `TABOOLA_API_EMPTY_RESPONSE_ERROR` with code 200.
                if (responseBody != null && responseBody.placements?.isNotEmpty() == true) {
                    val taboolaApiResult =  TaboolaApiResult(
                        requestId,
                        taboolaApiResponse.code(),
                        latency,
                        null,
                        responseBody
                    )
                    taboolaApiServiceResponseListener.onResponse(taboolaApiResult)
                } else {
                    val taboolaAdsServiceError =  TaboolaAdsServiceError(
                        TaboolaAdsServiceError.TaboolaErrorType.TABOOLA_API_EMPTY_RESPONSE_ERROR,
                        "Taboola API Empty Response")
                    handleTaboolaApiServiceError( TaboolaApiResult(
                        requestId,
                        taboolaApiResponse.code(),
                        latency,
                        taboolaAdsServiceError,
                        null),
                        null)
                }
            }else {
                val taboolaAdsServiceError =  TaboolaAdsServiceError(
                    TaboolaAdsServiceError.TaboolaErrorType.TABOOLA_API_CONNECTION_ERROR,
                    "Taboola API Connection Error")
                handleTaboolaApiServiceError( TaboolaApiResult(
                    requestId,
                    taboolaApiResponse.code(),
                    latency,
                    taboolaAdsServiceError,
                    null),
                    null)
            }
        } catch(e: Exception) {
            // This also catches an exception thrown by the listener's `onResponse`. In that case
            // the same listener then gets `onError` with `TABOOLA_API_RESPONSE_PARSING_ERROR` and
            // the response body attached.
            val taboolaAdsServiceError =  TaboolaAdsServiceError(
                TaboolaAdsServiceError.TaboolaErrorType.TABOOLA_API_RESPONSE_PARSING_ERROR,
                "Failed to handle Taboola API response")
            handleTaboolaApiServiceError( TaboolaApiResult(
                requestId,
                taboolaApiResponse.code(),
                latency,
                taboolaAdsServiceError,
                taboolaApiResponse.body()),
                null)
        }
    }

    fun sync() {
        // Created before launch so the exception handler and the success path report the same id.
        val requestId = UUID.randomUUID()
        // The handler catches anything thrown inside the launched block, such as a network failure
        // in `fetchTaboolaApi`. Because no HTTP response exists at that point, it reports code 499
        // and latency 0. A Throwable that is not an Exception is passed on as a null exception.
        CoroutineScope(Global.shared.ioDispatcher + object : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                val taboolaAdsServiceError = TaboolaAdsServiceError(
                    TaboolaAdsServiceError.TaboolaErrorType.TABOOLA_API_REQUEST_ERROR,
                    "Taboola API Request Error: " + (exception.message ?: "")
                )
                handleTaboolaApiServiceError(
                    TaboolaApiResult(
                        requestId,
                        499,
                        0,
                        taboolaAdsServiceError,
                        null
                    ),
                    exception as? Exception
                )
            }
        }).launch {
            // Timing wraps only the network call, so latency excludes response handling. For
            // example, a start time of 1000 and an end time of 1250 give a latency of 250.
            val requestStartTime = Global.shared.timeProvider.currentTimeMillis()
            val response = fetchTaboolaApi(requestBody)
            val latency = Global.shared.timeProvider.currentTimeMillis() - requestStartTime
            handleTaboolaApiServiceResponse(requestId, latency, response)
        }
    }
}

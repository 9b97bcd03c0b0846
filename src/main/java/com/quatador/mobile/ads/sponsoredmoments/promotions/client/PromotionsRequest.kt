/*
 * Fetches promotions over Retrofit and hands the result to a listener.
 * makePromotionsServiceRequest launches a coroutine on the IO dispatcher, which calls
 * callGetPromotions to build the service and pick the preview or regular endpoint. A successful
 * HTTP response goes to handlePromotionsServiceResponse, which forwards non-empty data to
 * onResponse. Non-2xx codes, thrown exceptions and empty bodies are turned into a
 * PromotionServiceError and passed through reportError. Both listener callbacks run on an IO
 * dispatcher thread, not the main thread.
 */
package com.quatador.mobile.ads.sponsoredmoments.promotions.client

import com.google.gson.GsonBuilder
import com.quatador.mobile.ads.sponsoredmoments.promotions.api.PromotionsService
import com.quatador.mobile.ads.sponsoredmoments.promotions.model.Monalixa
import com.quatador.mobile.ads.sponsoredmoments.promotions.status.PromotionServiceError
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.net.HttpURLConnection

/**
 * All request parameters are fixed at construction, so each call to makePromotionsServiceRequest
 * sends one request with the same values.
 */
class PromotionsRequest(
    val cookie: String,
    val applicationId: String,
    val bundleId: String,
    val userAgentString: String,
    val placement: String,
    val appVersion: String,
    val apiUrl: String,
    val sdkVersion: String,
    val device: String,
    val platform: String,
    val bucket: String,
    val optionalFeilds: Map<String, @JvmSuppressWildcards Any>,
    val enableSSLPinning: Boolean,
    val showTest: Boolean,
    val pageConext: String,
    val requestUrl: String?,
    val promotionsClientResponseListener: IPromotionsClientResponseListener
) {

    /**
     * Callbacks arrive on a background thread. If onResponse throws,
     * handlePromotionsServiceResponse catches the exception and onError is then called for the
     * same request.
     */
    interface IPromotionsClientResponseListener {

        /**
         * Callback for Promotion response containing a list of Promotions
         * for the current request
         *
         * @param response    Response from Promotion service
         */
        fun onResponse(response: Monalixa)

        /**
         * Callback for Promotion Error
         *
         * @param error   Error for invalid request
         */
        fun onError(error: PromotionServiceError)
    }

    companion object {
        val TAG: String = PromotionsRequest::class.java.simpleName
        const val COOKIE = "Cookie"
        const val USER_AGENT = "User-Agent"
        const val OPT_ENV_VALUE = "debug"
        const val OPT_PARAM_VALUE = "na"
        const val REQUEST_TIMEOUT: Long = 10

        // default number of retries for service requests
        const val DEFAULT_RETRIES = 3
        const val READ_TIMEOUT : Long = 10

    }

    /**
     * Handle errors from the Promotions service request
     * @param e       Error from the Promotions service
     */
    fun reportError(e: PromotionServiceError) {
        // The listener's exceptions are logged and swallowed here, so an onError that throws
        // cannot escape the coroutine exception handler or the catch block in
        // handlePromotionsServiceResponse.
        try {
            promotionsClientResponseListener.onError(e)
        } catch ( ex: Exception) {
            Log.e(TAG, "Promotions client error on handlePromotionsServiceResponse: ${ex.message}")
        }
    }

    /**
     * Builds the Promotions service and calls the preview endpoint when a request URL is given,
     * the regular endpoint otherwise.
     */
    private suspend fun callGetPromotions(
        bundleId: String,
        placement: String,
        appVersion: String,
        sdkVersion: String,
        bucket: String,
        showTest: Boolean,
        pageConext: String,
        cookie: String,
        userAgentString: String,
        requestUrl: String?
    ): Response<Monalixa>? {
        // Lenient parsing lets Gson accept slightly malformed JSON, such as unquoted names,
        // instead of failing the conversion.
        val gson = GsonBuilder().setLenient().create()

        // A new Retrofit instance is built on every request. Retrofit rejects a base URL that does
        // not end in '/'. That exception is thrown inside the coroutine, so it reaches the
        // exception handler as SERVICE_REQUEST_ERROR.
        val retrofit: PromotionsService = Retrofit.Builder()
            .baseUrl(apiUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(PromotionsService::class.java)

        // A non-null requestUrl selects the preview endpoint and is passed as its last argument. A
        // null one uses the regular endpoint, which has no URL parameter.
        return if (requestUrl != null) {
            retrofit.getPromotionsPreview(bundleId, placement, appVersion, sdkVersion, bucket, showTest, pageConext, cookie, userAgentString, requestUrl)
        }
        else {
            // Passed in declared order, as the preview call does.
            retrofit.getPromotions(
                bundleId = bundleId, placement = placement, appVersion = appVersion, sdkVersion = sdkVersion,
                bucket = bucket, showTest = showTest, pageContext = pageConext, cookie = cookie,
                userAgent = userAgentString)
        }
    }

    /**
     * Passes a successful response to the listener, or reports an error when it has no data.
     */
    private fun handlePromotionsServiceResponse(response: Response<Monalixa>) {
        try {
            // A null body, for example from a 204 reply, makes this throw. The catch below then
            // reports it as OTHER_ERROR.
            val responseBody = response.body()!!
            val data = responseBody.data
            // A body that parsed but holds an empty data collection is treated as an error rather
            // than delivered.
            if (data.isNotEmpty()) {
                promotionsClientResponseListener.onResponse(responseBody)
            } else {
                reportError(PromotionServiceError(PromotionServiceError.Type.SERVICE_EMPTY_RESPONSE_ERROR, "Empty Promotion Response Error"))
            }
        }
        catch (ex: Exception) {
            // This also catches exceptions from the listener's onResponse, so such a failure is
            // reported as OTHER_ERROR after onResponse has already been entered.
            reportError(PromotionServiceError(PromotionServiceError.Type.OTHER_ERROR, "Promotions Service Unknown Error"))
            Log.e(TAG, "Promotion client error on handlePromotionsServiceResponse: ${ex.message}")
        }
    }

    /**
     * Create a coroutine for network operation off the main thread and returns response or error as results.
     */
       fun makePromotionsServiceRequest() {

           // Exceptions thrown inside the launched coroutine land here, such as a connection
           // failure or a response conversion failure in the suspend call. All of them are
           // reported as SERVICE_REQUEST_ERROR.
           var promotionsRequestExceptionHandler = CoroutineExceptionHandler { _, exception ->
               val promotionsServiceError = PromotionServiceError(
                   PromotionServiceError.Type.SERVICE_REQUEST_ERROR,
                   "Promotions Service Error"
               )
               reportError(promotionsServiceError)
               Log.e(
                   TAG, "Promotions client connection error on makePromotionsServiceRequest: " +
                           "${exception.localizedMessage}"
               )
           }

          // Each call creates a fresh scope that is not tied to any lifecycle, and nothing shown
          // here cancels it. If callGetPromotions returns null, the coroutine ends with neither
          // callback.
          CoroutineScope( Dispatchers.IO + promotionsRequestExceptionHandler ).launch {

              // The service call is a suspending function, so it runs inside this coroutine
              val response = callGetPromotions(bundleId, placement, appVersion, sdkVersion, bucket, showTest, pageConext, cookie, userAgentString, requestUrl)
                  ?: return@launch

              if (response.isSuccessful) {
                  handlePromotionsServiceResponse(response)
              }
              else {
                  // The HTTP status picks the error type. For example, 401 or 403 maps to
                  // SERVICE_AUTH_ERROR, 400 or 404 to SERVICE_REQUEST_ERROR, 500 or 502 to
                  // SERVICE_INTERNAL_ERROR, and any other code, such as 503, to OTHER_ERROR.
                  val errorType = when (response.code()) {
                      HttpURLConnection.HTTP_BAD_REQUEST -> PromotionServiceError.Type.SERVICE_REQUEST_ERROR
                      HttpURLConnection.HTTP_UNAUTHORIZED -> PromotionServiceError.Type.SERVICE_AUTH_ERROR
                      HttpURLConnection.HTTP_NOT_FOUND -> PromotionServiceError.Type.SERVICE_REQUEST_ERROR
                      HttpURLConnection.HTTP_INTERNAL_ERROR -> PromotionServiceError.Type.SERVICE_INTERNAL_ERROR
                      HttpURLConnection.HTTP_BAD_GATEWAY -> PromotionServiceError.Type.SERVICE_INTERNAL_ERROR
                      HttpURLConnection.HTTP_FORBIDDEN -> PromotionServiceError.Type.SERVICE_AUTH_ERROR
                      else -> PromotionServiceError.Type.OTHER_ERROR
                  }
                  // The message text is the same for every status, so the type is the only thing
                  // that tells listeners which failure occurred.
                  val promotionsServiceError = PromotionServiceError(
                      errorType,
                      "Promotions Service Error"
                  )
                  reportError(promotionsServiceError)
              }

          }

    }
}

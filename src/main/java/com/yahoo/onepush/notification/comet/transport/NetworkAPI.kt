/*
 * Wraps one shared OkHttp client for the push transport and turns failed calls into
 * HttpConnectionException with numeric error codes. getInstance creates a single instance per
 * process holding the application context, and the client itself is built lazily on first access
 * to okHttpClient, with an optional Flipper interceptor, a 2 MiB disk cache and long timeouts.
 * executeGet and executeJSONPost build requests and pass them to executeRequest, which checks
 * connectivity, runs the call synchronously and maps exceptions and non-2xx statuses to codes.
 * Companion helpers send failed CometD meta responses to telemetry, skipping successes and a few
 * known server errors.
 */
package com.yahoo.onepush.notification.comet.transport

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.annotation.VisibleForTesting
import com.quatador.mobile.analytics.OathAnalytics
import com.yahoo.onepush.notification.Log
import com.yahoo.onepush.notification.comet.message.Message
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLHandshakeException
import okhttp3.Cache
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * Construction is private, so callers go through getInstance and share the companion's single
 * instance.
 */
class NetworkAPI private constructor(context: Context) {
    /**
     * Only the application context is kept, so the singleton does not hold onto an activity or
     * service passed in.
     */
    var appContext: Context = context.applicationContext

    /**
     * Read only when the client is first built; changing it after okHttpClient has been accessed
     * does not affect the cached client.
     */
    var isFlipperEnabled = true

    /**
     * Used as the connect timeout in milliseconds: 300000 ms is 5 minutes.
     */
    val CLIENT_SESSION_TTL: Long = 300000

    private var okHttpClientInstance: OkHttpClient? = null

    val okHttpClient: OkHttpClient
        /**
         * Synchronized so concurrent first accesses build only one client; the stored client is
         * returned on every later call.
         */
        @Synchronized get() = okHttpClientInstance ?: createOkHttpClient(appContext).apply { okHttpClientInstance = this }

    /**
     * Runs the call synchronously on the caller's thread and returns the response only when it is
     * successful (2xx); every other outcome throws HttpConnectionException.
     */
    fun executeRequest(context: Context, request: Request): Response {
        var response: Response? = null
        // Code 1 stays for IO failures not matched below; 2 means no network, 3 a TLS handshake
        // failure, 4 a timeout or socket error.
        var errorCode = 1
        var errorMsg: String? = null
        if (isNetworkAvailable(context)) {
            // Catch order matters: the handshake, timeout and socket exceptions are all
            // IOException subclasses, so they must be caught before the general IOException case.
            try {
                response = okHttpClient.newCall(request).execute()
            } catch (e: SSLHandshakeException) {
                errorCode = 3
                errorMsg = if (e.message != null)
                    "Check system date and try again. ${e.message}"
                else
                    "Check system date and try again."
            } catch (se: SocketTimeoutException) {
                errorCode = 4
                errorMsg = "Network timeout."
            } catch (e: SocketException) {
                errorCode = 4
                errorMsg = "Network timeout."
            } catch (e: IOException) {
                // Other IO failures keep code 1 and the exception's message, which may be null.
                errorMsg = e.message
            }
        } else {
            errorCode = 2
            errorMsg = "Unable to connect to the internet."
        }

        // A null response means the call never completed, so the code and message set above are
        // thrown.
        if (response == null) {
            throw HttpConnectionException(errorCode, errorMsg)
        } else if (!response.isSuccessful) {
            errorCode = response.code
            // Reading the body also closes it; a read failure throws HttpConnectionException with
            // code 1 from getResponseBody instead.
            val responseBody = getResponseBody(response)
            // For example a 504 becomes code 4 with "Gateway timeout.", a 404 keeps 404 with the
            // server's body as message, and a 500 keeps 500 with the generic message.
            when (errorCode) {
                HttpURLConnection.HTTP_CLIENT_TIMEOUT ->
                    throw HttpConnectionException(4, "Client timeout.", 1)
                HttpURLConnection.HTTP_GATEWAY_TIMEOUT ->
                    throw HttpConnectionException(4, "Gateway timeout.", 1)
                HttpURLConnection.HTTP_UNSUPPORTED_TYPE,
                HttpURLConnection.HTTP_BAD_REQUEST,
                HttpURLConnection.HTTP_NOT_FOUND,
                HttpURLConnection.HTTP_FORBIDDEN,
                HttpURLConnection.HTTP_BAD_METHOD -> errorMsg = responseBody
                else -> errorMsg = "Failed to retrieve data from the server."
            }
            // Reached for every status except 408 and 504; the HTTP status is the error code and
            // the raw body is passed along as well.
            throw HttpConnectionException(errorCode, errorMsg, responseBody)
        }
        // The body of the returned response is still open, so callers must read or close it.
        return response

    }

    fun checkContentType(context: Context, type: String?) {
        // Accepts only types that begin with application/json, so "application/json;
        // charset=utf-8" passes while null, blank or "text/json" throw code 1.
        if (type.isNullOrBlank() || type!!.indexOf(CONTENT_TYPE_JSON) != 0) {
            throw HttpConnectionException(1, "Failed to retrieve data from the server.")
        }
    }


    /**
     * Interceptors are added in list order; a null list gives a client with none, and a null
     * element makes the !! throw.
     */
    fun create(interceptorList : List<Interceptor?>?): OkHttpClient {
        val okHttpBuilder = OkHttpClient()
            .newBuilder()

        if(interceptorList != null) {
            for (interceptor in interceptorList) {
                okHttpBuilder.addInterceptor(interceptor!!)
            }
        }
        return okHttpBuilder.build()
    }

    /**
     * The interceptor lookup uses the stored application context, while the cache directory comes
     * from the passed context.
     */
    fun createOkHttpClient(context: Context): OkHttpClient {
        // Prepare optional interceptors
        var interceptorList = arrayListOf<Interceptor?>()
        var flipperInterceptor : Interceptor? = null
        if(isFlipperEnabled){
            // Null when the optional dependency is absent or supplies no interceptor; then nothing
            // is added.
            flipperInterceptor = OptionalDependenciesImpl.getInstance(appContext)?.getFbflipperInterceptor()

        }
        if(flipperInterceptor != null){
            interceptorList.add(flipperInterceptor)
        }

        val gzipCacheDirectory = context.cacheDir
        val cacheSize = 2 * 1024 * 1024 // 2 MiB
        // Responses are cached on disk in the app cache directory, limited to 2 * 1024 * 1024 =
        // 2097152 bytes.
        val gzipCache = Cache(gzipCacheDirectory, cacheSize.toLong())
        // The interceptor-only client from create is rebuilt with timeouts of 5 minutes to
        // connect, 10 minutes to read and 30 minutes to write, plus retry on connection failure.
        return create(interceptorList)
            .newBuilder()
            .connectTimeout(CLIENT_SESSION_TTL, TimeUnit.MILLISECONDS)
            .readTimeout(10, TimeUnit.MINUTES)
            .writeTimeout(30, TimeUnit.MINUTES)
            .retryOnConnectionFailure(true)
            .cache(gzipCache)
            .build()
    }

    fun executeGet(context: Context, url: String, headers: Headers): String {
        // Returns the whole body as text; the body is closed after reading.
        return getResponseBody(executeRequest(context, Request.Builder().url(url).headers(headers).build()))
    }

    /**
     * Each map entry becomes one header; the body is sent as UTF-8 JSON and the raw response is
     * returned unread.
     */
    fun executeJSONPost(context: Context, url: String, headers: Map<String, String>, data: String): Response {
        val builder = Headers.Builder()
        for (entry in headers.entries) {
            builder.add(entry.key, entry.value)
        }

        val requestBody = data.toRequestBody(
                                             "application/json;charset=utf-8".toMediaTypeOrNull()
        )

        val request = Request.Builder().url(url).headers(builder.build()).post(requestBody).build()
        return executeRequest(context, request)
    }

    /**
     * Loads the full body into memory as a string and closes it in finally whether reading
     * succeeds or not; a missing body is turned into an IOException so it is reported as code 1
     * like a read failure.
     */
    fun getResponseBody(response: Response): String {
        var body: String? = null
        var responseBody: ResponseBody? = null
        try {
            responseBody = response.body
            body = responseBody?.string()
            if (body == null) {
                throw IOException()
            }
            return body
        } catch (e: IOException) {
            throw HttpConnectionException(1, e.message)
        } finally {
            // Release the response body
            responseBody?.close()
        }
    }

    fun getContext(): Context {
        return appContext
    }

    companion object {
        /**
         * Cleared by setNetworkApiForTesting so tests can build a fresh instance.
         */
        @VisibleForTesting
        internal var instance: NetworkAPI? = null

        const val CONTENT_TYPE_JSON = "application/json"
        const val ELEM_HEADER_CONTENT_TYPE = "Content-Type"

        ///////// telemetry events and tracking keys constants ////////////////////////

        ///////// tracking keys /////////////////////////
        const val TRACKING_KEY_ENDPOINT = "endpoint"
        /**
         * Keys of the parameter map built by logFailureToTelemetry.
         */
        const val TRACKING_KEY_DURRATION = "dur"
        const val TRACKING_KEY_HTTPSTATUS = "httpstatus"
        const val TRACKING_KEY_CHANNEL = "requestChannel"
        const val TRACKING_KEY_ERRORCODE = "errCode"
        const val TRACKING_KEY_ERRORDESC = "errDesc"
        const val TRACKING_KEY_MESSAGEID = "messageId"
        const val TRACKING_KEY_CLEINTID = "clientId"
        const val TRACKING_KEY_SDK_NAME = "sdkName"
        const val TRACKING_KEY_SDK_VERSION = "sdk_ver"

        ///////// events /////////////////////////
        const val EVENTNAME_HANDSHAKE_FAILED = "handShakeFailed"
        /**
         * Event names chosen by checkAndLogResponseError from the request channel.
         */
        const val EVENTNAME_CONNECT_FAILED = "connectFailed"
        const val EVENTNAME_SUBSCRIBE_FAILED = "subscribeFailed"
        const val EVENTNAME_UNSUBSCRIBE_FAILED = "unubscribeFailed"
        const val EVENTNAME_REFRESHCOOKIE_FAILED = "refreshCookiesFailed"
        const val EVENTNAME_DISCONNECT_FAILED = "disconnectFailed"

        /**
         * Returns the current instance without creating one, so it is null before getInstance or
         * init has run.
         */
        @JvmStatic
        fun getApiWFlipper(): NetworkAPI? {
            return instance
        }

        /**
         * Synchronized so only one instance is created; the context from the first call is the one
         * kept and later contexts are ignored.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context) :NetworkAPI {
            if (instance == null) {
                instance = NetworkAPI(context)
            }
            return instance!!
        }

        /**
         * Creates the singleton eagerly; the returned instance is discarded.
         */
        @JvmStatic
        fun init(context: Context) {
            getInstance(context)
        }

        /**
         * False when the connectivity service is unavailable or there is no active network; a
         * network that is still connecting counts as available.
         */
        @JvmStatic
        fun isNetworkAvailable(context: Context): Boolean {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val activeNetworkInfo: NetworkInfo? = connectivityManager?.activeNetworkInfo
            return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting
        }

        @JvmStatic
        fun logFailureToTelemetry(
            eventName: String, url: String,
            durationInMillis: Long, httpStatus: Int,
            requestChannel: String, errorCode: Int,
            errDesc: String, requestId: String, clientId: String?
        ) {
            // Every value is stored as a string: a null clientId becomes empty, and duration and
            // status are converted from numbers.
            val eventParams = HashMap<String, String>()
            eventParams[TRACKING_KEY_ENDPOINT] = url
            eventParams[TRACKING_KEY_CHANNEL] = requestChannel
            eventParams[TRACKING_KEY_ERRORDESC] = errDesc
            eventParams[TRACKING_KEY_ERRORCODE] = errorCode.toString()
            eventParams[TRACKING_KEY_MESSAGEID] = requestId
            eventParams[TRACKING_KEY_CLEINTID] = clientId ?: ""
            // add Sdk telemetry
            eventParams[TRACKING_KEY_SDK_NAME] = "com.yahoo.onepush.notification"
            eventParams[TRACKING_KEY_SDK_VERSION] = "2.0.1"

            eventParams[TRACKING_KEY_DURRATION] = "" + durationInMillis
            eventParams[TRACKING_KEY_HTTPSTATUS] = "" + httpStatus

            logMapInDebugBuild(eventName, eventParams)
            OathAnalytics.logTelemetryEvent(eventName, eventParams, true)
        }

        /**
         * Called after a request finishes; it never throws, because any Throwable is caught and
         * logged.
         */
        @JvmStatic
        fun checkAndLogResponseError(
            url: String?, durationInMillis: Long, httpStatus: Int,
            errorCode: Int, errDesc: String?, requestMessages: List<Message?>?,
            response: Message?
        ) {
            try {
                // With a response, only failed meta responses are reported
                response?.let {
                    // A successful meta message, or any non-meta message, ends reporting here;
                    // with a null response the checks below still run.
                    if (it.isMetaMessage) {
                        if (it.successful()) {
                            return // success , no failure for telemetry
                        }
                    } else {
                        return // not meta response
                    }
                }
                var messageId = ""
                var requestChannel = ""
                var clientId = ""
                // Shadows the parameter so it can be replaced by the response's error text.
                var errDesc = errDesc ?: ""
                response?.let {
                    // have valid response to use.
                    Log.v(
                        "+++",
                        "+++ checkAndLogResponseError(), " + it.channel + ", " + it.clientId + ", " + it.id + ", response: " + it.jsonObject
                    )
                    // Values from the response take precedence; the request only fills fields left
                    // empty.
                    requestChannel = it.channel
                    messageId = it.id
                    clientId = it.clientId
                    errDesc = it.error
                }
                // Known errors reported by the CometD server are not logged
                val errPrefix = errDesc.substring(0, Math.min(errDesc.length, 66))
                if (errPrefix.equals("403:denied_by_security_policy:invalid_credential") ||
                    errPrefix.equals("403::could not validate uid") ||
                    errPrefix.equals("403::could not validate user id") ||
                    errPrefix.equals("402::session_terminated")
                ) {
                    return // ignore above errors
                }
                // Fill values missing from the response using the first request message
                if (requestMessages != null) {
                    // Only the first request message is consulted.
                    val req = requestMessages[0]
                    if (req != null) {
                        if (requestChannel.isEmpty()) {
                            requestChannel = req.channel
                        }
                        if (clientId.isEmpty()) {
                            clientId = req.clientId
                        }
                        if (messageId.isEmpty()) {
                            messageId = req.id
                        }
                    }
                }
                // convert channel to event name
                var eventName = ""
                // Channels other than these five leave the event name empty, and the failure is
                // still sent under that empty name.
                when (requestChannel) {
                    "/meta/subscribe" ->
                        eventName = EVENTNAME_SUBSCRIBE_FAILED
                    "/meta/unsubscribe" ->
                        eventName = EVENTNAME_UNSUBSCRIBE_FAILED
                    "/meta/handshake" ->
                        eventName = EVENTNAME_HANDSHAKE_FAILED
                    "/meta/connect" ->
                        eventName = EVENTNAME_CONNECT_FAILED
                    "/meta/disconnect" ->
                        eventName = EVENTNAME_DISCONNECT_FAILED
                    else -> {
                    }
                }
                // The truncated description, not the full one, is what gets reported.
                logFailureToTelemetry(
                    eventName,
                    url ?: "",
                    durationInMillis,
                    httpStatus,
                    requestChannel,
                    errorCode,
                    errPrefix,
                    messageId,
                    clientId
                )
            } catch (t: Throwable) {
                // Failures while reporting are only logged so they never reach the request path.
                Log.e("NetworkAPI", "+++ !!! exception in checkAndLogResponseError(), $t")
            }
        }
    }
}

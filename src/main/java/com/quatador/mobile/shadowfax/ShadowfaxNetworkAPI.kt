/*
 * Sends HTTP requests through one shared instance that holds the application context and asks
 * ShadowfaxEnvironment for its OkHttpClient on each access. executeGet and executeJSONPost build
 * OkHttp requests and pass them to executeRequest. That method checks connectivity, runs the call
 * through Firebase Performance's OkHttp wrapper, and turns failures and error statuses into
 * HttpConnectionException with a numeric code. getResponseBody reads and closes successful bodies,
 * and the JSON post first requires a JSON Content-Type.
 */
package com.quatador.mobile.shadowfax

import android.content.Context
import android.net.ConnectivityManager
import androidx.annotation.VisibleForTesting
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.IOException
import java.net.SocketException
import java.net.SocketTimeoutException
import javax.net.ssl.SSLHandshakeException
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class ShadowfaxNetworkAPI private constructor(context: Context) {
    private val USER_AGENT_HEADER_NAME = "User-Agent"

    private var appContext: Context
    val okHttpClient: OkHttpClient
        get() = ShadowfaxEnvironment.getOkHttpClient(appContext)

    private fun getContentTypeFromResponse(response: Response): String? {
        if (response.header(ELEM_HEADER_CONTENT_TYPE) != null) {
            return response.header(ELEM_HEADER_CONTENT_TYPE)
        }
        return null
    }

    /**
     * Only a Content-Type that begins with CONTENT_TYPE_JSON is accepted. For example,
     * "application/json; charset=utf-8" passes, while "text/html", a value where the match starts
     * after index zero, null or blank all throw code 1.
     */
    @Throws(HttpConnectionException::class)
    fun checkContentType(context: Context, contentType: String?) {
        val contentTypeNotSupported = context.getString(R.string.shadowfax_network_data_transport_error)
        if (contentType != null && !contentType.isBlank()) {
            if (contentType.indexOf(CONTENT_TYPE_JSON) != 0) {
                throw HttpConnectionException(1, contentTypeNotSupported)
            }
            return
        }
        throw HttpConnectionException(1, contentTypeNotSupported)
    }

    @Throws(HttpConnectionException::class)
    fun executeGet(context: Context, url: String, headers: Headers): String {
        val request = Request.Builder()
                .url(url)
                .headers(headers)
                .build()
        return getResponseBody(executeRequest(context, request))
    }

    @Throws(HttpConnectionException::class)
    fun executeJSONPost(context: Context, url: String, headers: Map<String, String>?, data: String): String {
        val headerBuilder = Headers.Builder()
        val ua = UserAgentUtil.getUserAgent(context)
        // User-Agent is added first and caller headers are appended with add, so a caller-supplied
        // User-Agent is sent as a second value rather than replacing it.
        headerBuilder.add(USER_AGENT_HEADER_NAME, ua)
        if (headers != null) {
            for ((key, value) in headers) {
                headerBuilder.add(key, value)
            }
        }
        val mediaType = MEDIA_TYPE_JSON.toMediaTypeOrNull()
        val body = data.toRequestBody(mediaType)
        val request = Request.Builder()
                .url(url)
                .headers(headerBuilder.build())
                .post(body)
                .build()
        // The response is still open at this point, so it is closed here if the content type check
        // fails; otherwise getResponseBody closes it.
        val response = executeRequest(context, request)
        try {
            checkContentType(context, getContentTypeFromResponse(response))
        } catch (e: HttpConnectionException) {
            response.close()
            throw e
        }
        return getResponseBody(response)
    }

    /**
     * Returns an unread successful response that the caller must read or close. Code 2 is thrown
     * before any call when there is no network.
     */
    @Throws(HttpConnectionException::class)
    fun executeRequest(context: Context, request: Request): Response {
        if (!isNetworkAvailable(context)) {
            throw HttpConnectionException(2, context.getString(R.string.shadowfax_no_internet_connection))
        }
        var response: Response? = null
        // The catch order matters: the three specific exceptions are all IOExceptions, so the
        // generic branch must stay last. Timeouts and socket errors both become code 4.
        response = try {
            val call = okHttpClient.newCall(request)
            FirebasePerfOkHttpClient.execute(call)
        } catch (e: SSLHandshakeException) {
            throw HttpConnectionException(3, context.getString(R.string.shadowfax_network_check_date_time) + if (e.message == null) "" else " " + e.message)
        } catch (e: SocketTimeoutException) {
            throw HttpConnectionException(4, context.getString(R.string.shadowfax_network_request_timeout))
        } catch (e: SocketException) {
            throw HttpConnectionException(4, context.getString(R.string.shadowfax_network_request_timeout))
        } catch (e: IOException) {
            throw HttpConnectionException(1, e.message)
        }
        if (!response.isSuccessful) {
            val code = response.code
            // Reading the body releases the response before any throw below. If the body is
            // missing or unreadable, that code-1 exception escapes instead.
            val errorMessage = getResponseBody(response)
            // For 400, 403, 404, 405 and 415, the HTTP status becomes the code and the body
            // becomes the message. 408 and 504 become code 4 with timeout text. Any other failure,
            // e.g. 500, keeps its status as the code with a generic message.
            if (!(code == 404
                            || code == 403
                            || code == 405
                            || code == 400
                            || code == 415)) {
                when (code) {
                    408 -> {
                        throw HttpConnectionException(4,
                                context.getString(R.string.shadowfax_network_request_timeout_client_timeout), 1)
                    }
                    504 -> {
                        throw HttpConnectionException(4,
                                context.getString(R.string.shadowfax_network_request_timeout_gateway_timeout), 1)
                    }
                    else -> throw HttpConnectionException(code, context.getString(R.string.shadowfax_network_data_transport_error), errorMessage)
                }
            } else
                throw HttpConnectionException(code, errorMessage, errorMessage)
        }
        return response
    }

    @Throws(HttpConnectionException::class)
    fun getResponseBody(response: Response): String {
        with(response.body) {
            return try {
                // A null body becomes an IOException, so missing and unreadable bodies both
                // surface as code 1. The finally block closes the body either way.
                this?.string() ?: throw IOException()
            } catch (e: IOException) {
                throw HttpConnectionException(1, e.message)
            } finally {
                this?.close()
            }
        }
    }

    @VisibleForTesting
    fun setOkHttpClient(context: Context, httpClient: OkHttpClient?) {
        // The shared config is built first if needed, and then the given client is stored on it;
        // null clears that entry.
        ShadowfaxEnvironment.buildConfigIfNotSet(context)
        ShadowfaxEnvironment.getConfig(context).sOkHttpClient = httpClient
    }

    companion object {
        private const val MEDIA_TYPE_JSON = "application/json;charset=utf-8"
        private const val UTF8 = "charset=utf-8"
        private const val MEDIA_TYPE_SEPARATOR = ";"
        const val CONTENT_TYPE_JSON = "application/json"

        // Content-Type element in API response header
        const val ELEM_HEADER_CONTENT_TYPE = "Content-Type"

        private var instance: ShadowfaxNetworkAPI? = null

        /**
         * Synchronized so that concurrent first calls create only one instance. The context
         * matters only on the first call.
         */
        @Synchronized
        @JvmStatic
        fun getInstance(context: Context): ShadowfaxNetworkAPI {
            instance ?: ShadowfaxNetworkAPI(context).also { instance = it }
            return instance as ShadowfaxNetworkAPI
        }
        @JvmStatic
        fun init(context: Context) {
            ShadowfaxNetworkAPI.getInstance(context)
        }

        @JvmStatic
        fun isNetworkAvailable(context: Context): Boolean {
            val connectivityService = context.getSystemService(Context.CONNECTIVITY_SERVICE)
            val cm: ConnectivityManager? =
                    if (connectivityService is ConnectivityManager) connectivityService else null
            // test for connection
            return if (cm != null) {
                // Returns false when the service is not a ConnectivityManager or when there is no
                // active network.
                cm.activeNetworkInfo?.isConnectedOrConnecting ?: false
            } else false
        }
    }

    init {
        // Keeping the application context rather than the caller's stops this long-lived singleton
        // from retaining an Activity.
        appContext = context.applicationContext
    }
}

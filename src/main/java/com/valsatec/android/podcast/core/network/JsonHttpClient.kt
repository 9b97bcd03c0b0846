/*
 * Builds OkHttp requests against a base URL with a fixed set of headers (custom User-Agent,
 * identity Accept-Encoding, optional cookies) and runs them, returning raw strings, parsed
 * JSONObjects or OkHttp Responses. Each request method gets a Request.Builder from one of the
 * as*RequestBuilder helpers or builds one inline, creates the OkHttpClient on first use through
 * initHttpClient, and sends blocking calls through FirebasePerfOkHttpClient.execute or suspend
 * calls through awaitResult. The companion object holds process-wide state: the init flag, the one
 * ConnectionPool every client is built with, and two shared clients reused by instances whose
 * settings match. JsonHttpClient.init(Context) has to run before Builder.build(), or the
 * constructor throws. Helpers such as getRaw, delete and putJson catch and print exceptions and
 * return null, while the *OrThrowHttpError methods turn a non-2xx status into HttpError carrying
 * the body.
 */
package com.valsatec.android.podcast.core.network

import android.content.Context
import android.text.TextUtils
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.valsatec.android.podcast.core.error.DeveloperError
import com.yahoo.mobile.client.share.logging.Log
import java.net.HttpCookie
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.ConnectionPool
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject

/**
 * Each instance copies a Builder's settings into read-only fields and fills in only client later;
 * with the constructor private, Builder.build() is the only way to create one.
 */
class JsonHttpClient private constructor(builder: Builder) {
    enum class RequestType {
        POST, GET, DELETE
    }

    /**
     * Fields are public vars, so callers can set them directly or through the chaining setters;
     * url is the prefix joined to every relative path by plain string concatenation.
     */
    class Builder(val url: String) {
        var userAgent: String = ""
        /**
         * Used only as the connect timeout in createHttpClient, so read and write timeouts stay at
         * OkHttp's defaults.
         */
        var timeout: Long = CONNECTION_TIMEOUT_MS.toLong()
        var isDevHost = false
        var tag: String? = null
        var oathInterCepter: Interceptor? = null
        var networkInterceptorList: List<Interceptor>? = null
        /**
         * Invoked again each time a request is built (see applyCookies), so every request carries
         * the cookies current at that moment.
         */
        var cookiesProvider: (() -> List<HttpCookie>)? = null

        fun networkInterceptorList(interceptorList: List<Interceptor>?): Builder {
            this.networkInterceptorList = interceptorList
            return this
        }

        fun devHost(isDevHost: Boolean): Builder {
            this.isDevHost = isDevHost
            return this
        }

        fun tag(tag: String?): Builder {
            this.tag = tag
            return this
        }

        fun cookiesProvider(provider: (() -> List<HttpCookie>)) {
            this.cookiesProvider = provider
        }

        fun oathInterceptor(interceptor: Interceptor?): Builder {
            this.oathInterCepter = interceptor
            return this
        }

        fun userAgent(userAgent: String): Builder {
            this.userAgent = userAgent
            return this
        }

        fun timeout(timeout: Long): Builder {
            this.timeout = timeout
            return this
        }

        fun build(): JsonHttpClient {
            return JsonHttpClient(this)
        }

    }

    // init(Context) must have been called before any client is built
    init {
        // initialized lives in the companion object and is only set by init, so this check covers
        // every instance in the process.
        if (!initialized) {
            throw DeveloperError("JsonHttpClient is not initialized")
        }
    }

    private val baseUrl: String = builder.url
    private val userAgent: String = builder.userAgent
    private val timeout: Long = builder.timeout
    private val devHost: Boolean = builder.isDevHost
    private val tag: String? = builder.tag
    private val oathInterceptor: Interceptor? = builder.oathInterCepter
    /**
     * Null until the first request or an explicit initHttpClient call; readable from outside,
     * assigned only inside this class.
     */
    var client: OkHttpClient? = null
        private set
    private val networkInterceptors = builder.networkInterceptorList
    private val cookiesProvider = builder.cookiesProvider

    /**
     * Builds the PUT inline and returns the body string whatever the status code; a network
     * failure or a null body is printed and yields null. ResponseBody.string() reads and closes
     * the body, which releases the connection.
     */
    fun putJson(uri: String, jsonString: String): String? {
        val url = baseUrl + uri
        val jsonBytes = jsonString.toByteArray(charset("UTF-8"))
        val requestBody = jsonBytes.toRequestBody(MEDIA_TYPE_JSON)
        val builder = Request.Builder()
            .header("Accept-Encoding", "identity")
            .addHeader("Content-Type", "application/json")
            .url(url)
            .removeHeader("User-Agent")
            .addHeader("User-Agent", userAgent)
            .put(requestBody)
        applyCookies(builder)

        try {
            if (client == null) {
                initHttpClient()
            }
            val response = FirebasePerfOkHttpClient.execute(client!!.newCall(builder.build()))
            val body = response.body
            return body!!.string()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Serializes the object and delegates to the String overload; an exception from toString or
     * the call is printed and gives null.
     */
    fun putJson(uri: String, jsonObject: JSONObject): String? {
        try {
            if (client == null) {
                initHttpClient()
            }
            return putJson(uri, jsonObject.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Returns the raw Response without checking its status, and exceptions propagate, so the
     * caller must read or close the body.
     */
    fun postJson(uri: String, jsonString: String): Response {
        val request: Request.Builder = asPostRequestBuilder(uri, jsonString)

        if (client == null) {
            initHttpClient()
        }
        val call = client!!.newCall(request.build())
        return FirebasePerfOkHttpClient.execute(call)
    }

    /**
     * Same request as getResponse but suspending; the body text is handed to the JSONObject
     * constructor, which throws JSONException if it is not a JSON object.
     */
    suspend fun suspendGet(path: String) : JSONObject {
        val request: Request.Builder = asGetRequestBuilder(path, RequestType.GET, null)
        if (client == null) {
            initHttpClient()
        }

        val call: Call = client!!.newCall(request.build())
        val result = call.awaitResult()
        return JSONObject(result)
    }

    /**
     * Like suspendGet but returns the body text unparsed.
     */
    suspend fun suspendRawGet(path: String): String? {
        val request: Request.Builder = asGetRequestBuilder(path, RequestType.GET, null)
        if (client == null) {
            initHttpClient()
        }

        val call: Call = client!!.newCall(request.build())
        return call.awaitResult()
    }

    /**
     * Goes through asGetRequestBuilder, so unlike the suspend POST and PUT calls it also sends
     * Accept-Version 2.0 and the instance tag.
     */
    suspend fun suspendDelete(path: String) : JSONObject {
        val request: Request.Builder = asGetRequestBuilder(path, RequestType.DELETE, null)
        if (client == null) {
            initHttpClient()
        }

        val call: Call = client!!.newCall(request.build())
        val result = call.awaitResult()
        return JSONObject(result)
    }

    /**
     * A null jsonObject sends an empty POST body with no Content-Type header (see
     * asPostRequestBuilder).
     */
    suspend fun suspendPost(path: String, jsonObject: JSONObject?) : JSONObject {
        val request: Request.Builder = asPostRequestBuilder(path, jsonObject?.toString())
        if (client == null) {
            initHttpClient()
        }

        val call: Call = client!!.newCall(request.build())
        val result = call.awaitResult()
        return JSONObject(result)
    }

    suspend fun suspendPost(path: String, jsonArray: JSONArray) : JSONObject {
        val request: Request.Builder = asPostRequestBuilder(path, jsonArray.toString())
        if (client == null) {
            initHttpClient()
        }

        val call: Call = client!!.newCall(request.build())
        val result = call.awaitResult()
        return JSONObject(result)
    }

    suspend fun suspendPut(path: String, jsonObject: JSONObject) : JSONObject {
        val request: Request.Builder = asPutRequestBuilder(path, jsonObject.toString())
        if (client == null) {
            initHttpClient()
        }

        val call: Call = client!!.newCall(request.build())
        val result = call.awaitResult()
        return JSONObject(result)
    }

    /**
     * Exceptions from execute propagate, and the caller owns the returned Response.
     */
    fun getResponse(path: String): Response {
        return execute(path, RequestType.GET, null)
    }

    fun getRaw(path: String): String? {
        return requestString(path, RequestType.GET, null)
    }

    /**
     * The body is read before the status check so the thrown HttpError carries the server's error
     * text; reading consumes the body either way.
     */
    @Throws(HttpError::class)
    fun getRawOrThrowHttpError(path: String): String? {
        val response = getResponse(path)
        val responseBody = response.body?.string()

        if (!response.isSuccessful) {
            throw HttpError(response.code, responseBody)
        }

        return responseBody
    }


    /**
     * Lets callers write client["/path"]; a null or empty raw body gives null, while malformed
     * JSON throws JSONException out of this method.
     */
    operator fun get(path: String): JSONObject? {
        val response = getRaw(path)
        Log.d(TAG, "get $response")
        return if (!TextUtils.isEmpty(response)) {
            JSONObject(response)
        } else null
    }

    /**
     * url is used as given and not joined to baseUrl. requestBody is dereferenced before the try,
     * so null fails with NullPointerException instead of returning 0.
     */
    fun postFile(url: String, requestBody: RequestBody?): Int {
        var responseCode = 0
        val builder = Request.Builder()
            .removeHeader("User-Agent")
            .addHeader("User-Agent", userAgent)
            .header("Accept-Encoding", "identity")
            .url(url)
            .post(requestBody!!)
        applyCookies(builder)
        try {
            if (client == null) {
                initHttpClient()
            }
            val response = FirebasePerfOkHttpClient.execute(client!!.newCall(builder.build()))
            // Any 2xx maps to 200 and everything else stays 0; for example 201 returns 200, 404
            // returns 0, and an exception returns 0.
            if (response.isSuccessful) {
                responseCode = 200
            }
            Log.d(TAG, "postFile response:$response")
            // The body is never read here, so closing is what returns the connection to the pool.
            response.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return responseCode
    }

    /**
     * Returns the body text whatever the status; any exception, including a null body, is printed
     * and yields null.
     */
    fun postJson(uri: String, jsonObject: JSONObject): String? {
        try {
            val content = jsonObject.toString()
            val response: Response? = postJson(uri, content)
            if (response != null) {
                val body = response.body
                return body!!.string()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun postJson(uri: String, jsonObject: JSONArray): String? {
        try {
            val response: Response? = postJson(uri, jsonObject.toString())
            if (response != null) {
                return response.body!!.string()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * A 2xx with an empty or missing body returns an empty JSONObject instead of failing to parse.
     */
    @Throws(HttpError::class)
    fun postOrThrowHttpError(path: String, jsonObject: JSONObject): JSONObject {
        val content = jsonObject.toString()
        val response = postJson(path, content)
        val responseBodyString: String? = response.body?.string()

        if (!response.isSuccessful) {
            throw HttpError(response.code, responseBodyString)
        }

        if (responseBodyString.isNullOrEmpty()) {
            return JSONObject()
        }

        return JSONObject(responseBodyString)
    }

    @Throws(HttpError::class)
    fun postOrThrowHttpError(path: String, jsonArray: JSONArray): JSONObject {
        val content = jsonArray.toString()
        val response = postJson(path, content)
        val responseBodyString = response.body?.string()

        if (!response.isSuccessful) {
            throw HttpError(response.code, responseBodyString)
        }

        if (responseBodyString.isNullOrEmpty()) {
            return JSONObject()
        }

        return JSONObject(responseBodyString)
    }

    /**
     * A non-null string becomes UTF-8 bytes typed application/json; null gives a zero-length body
     * with no media type. Unlike asGetRequestBuilder it sets no Accept-Version header or tag.
     * Public so callers can add headers before building.
     */
    fun asPostRequestBuilder(uri: String, jsonString: String?): Request.Builder {
        val requestBody: RequestBody = if (jsonString != null) {
            val jsonBytes: ByteArray? = jsonString.toByteArray(charset("UTF-8"))
            if (jsonBytes != null) {
                val jsonBody = jsonBytes.toRequestBody(MEDIA_TYPE_JSON)
                jsonBody ?: ByteArray(0).toRequestBody()
            } else {
                ByteArray(0).toRequestBody()
            }
        } else {
            ByteArray(0).toRequestBody()
        }
        val url = baseUrl + uri
        val requestBuilder = Request.Builder()
            .removeHeader("User-Agent")
            .addHeader("User-Agent", userAgent)
            .addHeader("Accept-Encoding", "identity")
            .url(url)
            .post(requestBody)
        // Added only when there is JSON; the value is MEDIA_TYPE_JSON's text, application/json.
        jsonString?.run { requestBuilder.addHeader("Content-Type", requestBody.contentType().toString()) }
        applyCookies(requestBuilder)
        return requestBuilder
    }

    /**
     * Joins each cookie's toString with ";", so two cookies printing as a=1 and b=2 give the
     * header a=1;b=2. A missing provider, or an empty list, adds no Cookie header.
     */
    private fun applyCookies(builder: Request.Builder) {
        val cookies = cookiesProvider?.invoke()
        if (!cookies.isNullOrEmpty()) {
            val cookieHeader = cookies.joinToString(";") { cookie ->
                cookie.toString()
            }
            builder.addHeader("Cookie", cookieHeader)
        }
    }

    fun delete(uri: String): String? {
        return requestString(uri, RequestType.DELETE, null)
    }

    /**
     * Caller owns the Response; the blocking call throws on network failure.
     */
    fun deleteResponse(path: String): Response {
        return execute(path, RequestType.DELETE, null)
    }

    /**
     * Same contract as getOrThrowHttpError, for DELETE.
     */
    @Throws(HttpError::class)
    fun deleteOrThrowHttpError(path: String): JSONObject {
        val response = deleteResponse(path)
        val responseBodyString = response.body?.string()

        if (!response.isSuccessful) {
            throw HttpError(response.code, responseBodyString)
        }

        if (responseBodyString.isNullOrEmpty()) {
            return JSONObject()
        }

        return JSONObject(responseBodyString)
    }

    /**
     * connectionPool!! relies on init having run, which the constructor already enforces. The auth
     * interceptor is added as an application interceptor, and network interceptors are added in
     * list order, which sets the order they run in.
     */
    private fun createHttpClient(): OkHttpClient? {
        val builder = OkHttpClient().newBuilder()
        builder.connectTimeout(timeout, TimeUnit.MILLISECONDS)
        builder.connectionPool(connectionPool!!)

        // Dev hosts use a relaxed hostname check
        if (devHost) {
            builder.hostnameVerifier(AcceptAllHostnameVerifier())
        }
        if (oathInterceptor != null) {
            builder.addInterceptor(oathInterceptor)
        }
        if (!networkInterceptors.isNullOrEmpty()) {
            for (networkInterceptor in networkInterceptors) {
                builder.addNetworkInterceptor(networkInterceptor)
            }
        }
        return builder.build()
    }

    // Clients are shared: one without and one with the auth interceptor, each only with clients
    // of the same configuration. Dev host and other clients keep their own instance.
    fun initHttpClient() {
        // Dev-host instances never use or fill the shared slots, so each gets its own client.
        if (devHost) {
            client = createHttpClient()
        } else if (oathInterceptor == null) {
            if (defaultClient == null) {
                defaultClient = createHttpClient()
            }
            // The shared slot keeps whichever instance's settings created it first. If it was
            // built with 10000 ms and a later instance asks for 5000 ms, isSameConfig fails and
            // that instance gets a private client while the slot stays unchanged.
            client = defaultClient?.takeIf { isSameConfig(it) } ?: createHttpClient()
        } else {
            if (interceptedClient == null) {
                interceptedClient = createHttpClient()
            }
            client = interceptedClient?.takeIf { isSameConfig(it) } ?: createHttpClient()
        }
    }

    /**
     * Interceptor lists are compared element by element in order; with no auth interceptor the
     * shared client must have no application interceptors at all.
     */
    private fun isSameConfig(shared: OkHttpClient): Boolean =
        shared.connectTimeoutMillis.toLong() == timeout &&
            shared.interceptors == listOfNotNull(oathInterceptor) &&
            shared.networkInterceptors == networkInterceptors.orEmpty()

    /**
     * Sends params form-encoded through the POST branch of asGetRequestBuilder; null params send
     * an empty form.
     */
    fun post(uri: String, params: List<NameValuePair>?): String? {
        return requestString(uri, RequestType.POST, params)
    }

    /**
     * Despite the name, builds GET, DELETE or form POST requests, and these also carry
     * Accept-Version 2.0 and the optional tag.
     */
    fun asGetRequestBuilder(
        path: String,
        method: RequestType,
        params: List<NameValuePair>?
    ): Request.Builder {
        val url: String = baseUrl + path
        val builder: Request.Builder = Request.Builder()
            .header("Accept-Encoding", "identity")
            .url(url)
            .removeHeader("User-Agent")
            .addHeader("User-Agent", userAgent)
            .addHeader("Accept-Version", "2.0")
        applyCookies(builder)
        // Stored as the request's untyped tag, which interceptors and callers can read back with
        // Request.tag().
        tag?.let { builder.tag(it) }
        when (method) {
            RequestType.POST -> {
                val bodyBuilder = FormBody.Builder()
                // orEmpty lets null params produce an empty form body instead of throwing.
                for (param in params.orEmpty()) {
                    bodyBuilder.add(param.name, param!!.value)
                }
                builder.post(bodyBuilder.build())
            }
            RequestType.DELETE -> builder.delete()
            RequestType.GET -> builder.get()
            else -> {
                val bodyBuilder = FormBody.Builder()
                for (param in params!!) {
                    bodyBuilder.add(param!!.name, param.value)
                }
                builder.post(bodyBuilder.build())
            }
        }
        return builder
    }

    /**
     * Any failure, whether network error or null body, is printed and logged together with the
     * client, and the method returns null.
     */
    fun requestString(path: String, method: RequestType, params: List<NameValuePair>?): String? {
        try {
            val response = execute(path, method, params)
            val body = response!!.body
            return body!!.string()
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "failed from $client message = ${e.message}")
        }
        return null
    }

    /**
     * Blocking call that creates the client if needed; it throws on network failure, and the
     * caller must close the Response.
     */
    fun execute(path: String, method: RequestType, params: List<NameValuePair>?): Response {
        if (client == null) {
            initHttpClient()
        }
        return FirebasePerfOkHttpClient.execute(client!!.newCall(asGetRequestBuilder(path, method, params).build()))
    }

    /**
     * The Content-Type header is taken from the body's media type, application/json.
     */
    fun asPutRequestBuilder(uri: String, jsonString: String): Request.Builder {
        val jsonBytes = jsonString.toByteArray(charset("UTF-8"))
        val requestBody = jsonBytes.toRequestBody(MEDIA_TYPE_JSON)
        val url = baseUrl + uri
        val builder = Request.Builder()
            .removeHeader("User-Agent")
            .addHeader("User-Agent", userAgent)
            .addHeader("Accept-Encoding", "identity")
            .addHeader("Content-Type", requestBody.contentType().toString())
            .url(url)
            .put(requestBody)
        applyCookies(builder)
        return builder
    }

    /**
     * Reading the body before checking the status keeps the server's error text in HttpError; a
     * successful empty body yields an empty JSONObject.
     */
    @Throws(HttpError::class)
    fun getOrThrowHttpError(path: String): JSONObject {
        val response = getResponse(path)
        val responseBodyString = response.body?.string()

        if (!response.isSuccessful) {
            throw HttpError(response.code, responseBodyString)
        }

        if (responseBodyString.isNullOrEmpty()) {
            return JSONObject()
        }

        return JSONObject(responseBodyString)
    }

    companion object {
        /**
         * toMediaTypeOrNull returns null only for a malformed type string, which this constant is
         * not.
         */
        val MEDIA_TYPE_JSON = "application/json".toMediaTypeOrNull()
        private const val TAG = "JsonHttpClient"
        private var appContext: Context? = null
        private var connectionPool: ConnectionPool? = null
        private var initialized = false
        /**
         * After the first call, later calls return at once. It creates the single ConnectionPool
         * shared by every client that createHttpClient builds, then sets the flag the constructor
         * checks.
         */
        fun init(cxt: Context) {
            if (initialized) {
                return
            }
            if (appContext == null) {
                appContext = cxt.applicationContext
            }
            if (connectionPool == null) {
                connectionPool = ConnectionPool()
            }
            initialized = true
        }

        /**
         * Default for Builder.timeout, in milliseconds.
         */
        const val CONNECTION_TIMEOUT_MS = 10000

        /**
         * Filled by the first matching initHttpClient call and never replaced; defaultClient
         * serves instances without an auth interceptor, interceptedClient those with one.
         */
        private var defaultClient: OkHttpClient? = null
        private var interceptedClient: OkHttpClient? = null
    }
}

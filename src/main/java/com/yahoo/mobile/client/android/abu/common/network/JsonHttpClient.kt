/*
 * Sends JSON, form and file requests to one host over OkHttp, returning bodies as strings, parsed
 * JSON or raw responses. The companion's init() must run before any instance is built, because it
 * creates the connection pool that every client shares. Each call builds its request through
 * newRequestBuilder, which adds the shared headers, cookies and user agent. The first call that
 * needs a client runs initHttpClient, which picks one of four process-wide OkHttpClients by dev
 * flag and presence of an oath interceptor, reusing it only when its settings match. Blocking
 * methods turn most failures into null or 0, while suspend methods let errors propagate.
 */
package com.yahoo.mobile.client.android.abu.common.network

import android.net.Uri
import android.text.TextUtils
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.yahoo.mobile.client.android.abu.common.error.DeveloperError
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import com.yahoo.mobile.client.share.logging.Log
import okhttp3.Cookie
import okhttp3.ConnectionPool
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.net.HttpCookie
import java.nio.charset.Charset
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.util.concurrent.TimeUnit

@Suppress("MemberVisibilityCanBePrivate")
public class JsonHttpClient private constructor(builder: Builder){
    private val isDev: Boolean
    private val hostUrl: String
    /**
     * Built once in the constructor; its cookieString becomes the Cookie header of every request
     * made by newRequestBuilder.
     */
    private val cookieJar: MyCookieJar
    /**
     * Added as an application interceptor, and whether it is null decides which shared client slot
     * initHttpClient uses.
     */
    private val oathInterceptor: Interceptor?
    private val networkInterceptorList: List<Interceptor>?
    private val userAgent: String
    private val tag: String?
    public var client: OkHttpClient? = null
        private set
    /**
     * Connect timeout in milliseconds, compared against shared clients in isSameConfig.
     */
    private val timeOut: Long
    private val basicHeaders: Map<String, String>?

    init {
        // createHttpClient dereferences the companion's connectionPool, so building an instance
        // before init() is refused here rather than failing later.
        if (!isInitialized) {
            throw DeveloperError("JsonHttpClient is not initialized")
        }
        hostUrl = builder.url
        val cookieDomain = builder.cookieDomain
        val uri = Uri.parse(hostUrl)
        // Falls back to the host parsed from the base URL; if that is also null, MyCookieJar
        // throws a NullPointerException once any cookie has a non-null value.
        cookieJar = MyCookieJar(builder.cookies, cookieDomain ?: uri.host)
        userAgent = builder.userAgent
        basicHeaders = builder.basicHeaders
        timeOut = builder.timeout
        isDev = builder.isDevHost
        tag = builder.tag
        oathInterceptor = builder.oathInterCepter
        networkInterceptorList = builder.networkInterceptorList
    }

    /**
     * Serializes the object, or sends an empty JSON body when it is null, then reads the whole
     * body; any exception, including a missing body, gives null.
     */
    public fun postJson(uri: String, jsonObject: JSONObject?): String? {
        return try {
            val responseStr = jsonObject?.toString()
            val response = postJson(uri, responseStr)
            response.body!!.string()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The try here also catches failures from building the request in the string overload, such as
     * an invalid URL, which that overload raises outside its own try.
     */
    public fun putJson(uri: String, jsonObject: JSONObject): String? {
        return try {
            if (client == null) initHttpClient()

            putJson(uri, jsonObject.toString())
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Same flow as the JSONObject overload: a null array becomes an empty JSON body, and any
     * failure gives null.
     */
    public fun postJson(uri: String, jsonArray: JSONArray?): String? {
        return try {
            val response = postJson(uri, jsonArray?.toString())

            response.body!!.string()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The request is built before the try, so an invalid URL throws IllegalArgumentException to
     * the caller instead of returning null.
     */
    public fun putJson(uri: String, jsonString: String): String? {
        val url = hostUrl + uri
        val requestBuilder = newRequestBuilder()
            .addHeader(
                "Content-Type",
                "application/json"
            ).url(url)
        // Encodes the text as UTF-8 bytes, so the body has no charset parameter in its media type.
        val reqRequest = jsonString.toByteArray(Charset.forName("UTF-8")).toRequestBody(MEDIA_TYPE_JSON)
        requestBuilder.put(reqRequest)
        return try {
            if (client == null) initHttpClient()
            YCrashManager.leaveBreadcrumb("JsonHttpClient PUT: $url")
            val response = FirebasePerfOkHttpClient.execute(client!!.newCall(requestBuilder.build()))
            response.body!!.string()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @Throws(
        GooglePlayServicesRepairableException::class,
        KeyManagementException::class,
        NoSuchAlgorithmException::class,
        GooglePlayServicesNotAvailableException::class,
        KeyStoreException::class,
        IOException::class
    )
    /**
     * Returns the open Response, so the caller must consume or close its body, and every exception
     * listed here reaches the caller.
     */
    public fun postJson(uri: String, jsonString: String?): Response {
        val builder = asPostRequestBuilder(uri, jsonString)
        if (client == null) initHttpClient()

        return FirebasePerfOkHttpClient.execute(client!!.newCall(builder.build()))
    }

    /**
     * Builds GET, DELETE or form-POST requests for a path under hostUrl, with Accept-Version 2.0
     * and any extra headers appended after the defaults.
     */
    private fun asGetRequestBuilder(
        path: String,
        type: RequestType,
        params: List<NameValuePair>?,
        closeConnectionAfterCompleted: Boolean = false,
        otherHeaders: Map<String, String> = mapOf(),
    ): Request.Builder {
        val url = hostUrl + path
        val builder = newRequestBuilder()
            .url(url)
            .addHeader("Accept-Version", "2.0")
        // Sets the configured tag on the request so OkHttp code handling the call can read it
        // back.
        tag?.let builder2@{ builder.tag(it) }
        // Asks the server to drop the connection after this response instead of returning it to
        // the shared pool.
        if (closeConnectionAfterCompleted) {
                builder.addHeader("Connection", "close")
            }

        for ((key, value) in otherHeaders) {
            builder.addHeader(key, value)
        }

        when (type) {
            RequestType.POST -> {
                // The condition is true both for null params, since null != false, and for an
                // empty list; either way an empty body with no media type is posted.
                if (params?.isEmpty() != false) {
                    builder.post(RequestBody.create(null, ""))
                } else {
                    // Non-empty params become a URL-encoded form body, e.g. [a=1, b=2] gives
                    // "a=1&b=2".
                    val formBodyBuilder = FormBody.Builder()
                    for (p in params) {
                        formBodyBuilder.add(p.name, p.value)
                    }
                    builder.post(formBodyBuilder.build())
                }
            }
            RequestType.GET -> builder.get()
            RequestType.DELETE -> builder.delete()
            else -> {
                val formBodyBuilder = FormBody.Builder()
                for (p in params!!) {
                    formBodyBuilder.add(p.name, p.value)
                }
                builder.post(formBodyBuilder.build())
            }
        }

        // Records the method and full URL so crash reports show the last requests made.
        YCrashManager.leaveBreadcrumb("JsonHttpClient $type: $url")

        return builder
    }

    @Throws(
        GooglePlayServicesRepairableException::class,
        KeyManagementException::class,
        NoSuchAlgorithmException::class,
        GooglePlayServicesNotAvailableException::class,
        KeyStoreException::class,
        IOException::class
    )
    /**
     * Lazily creates the client, then executes the call synchronously through the Firebase
     * performance wrapper so timing is recorded.
     */
    private fun callResponse(path: String, type: RequestType, params: List<NameValuePair>?): Response {
        if (client == null) initHttpClient()

        return FirebasePerfOkHttpClient.execute(client!!.newCall(asGetRequestBuilder(path, type, params).build()))
    }

    @Throws(
        GooglePlayServicesNotAvailableException::class,
        GooglePlayServicesRepairableException::class,
        NoSuchAlgorithmException::class,
        KeyStoreException::class,
        KeyManagementException::class
    )
    /**
     * All four shared clients and any per-instance clients use the one ConnectionPool made by
     * init(), so connections are pooled across them.
     */
    private fun createHttpClient(): OkHttpClient {
        val builder = OkHttpClient().newBuilder()
            .connectTimeout(timeOut, TimeUnit.MILLISECONDS)
            .connectionPool(connectionPool!!)

        if (isDev) {
            // Development hosts may not match their certificates, so every hostname is accepted.
            builder.hostnameVerifier { _, _ -> true }
        }

        // The application interceptor runs once per call, while the network interceptors below run
        // for each network request, including redirects.
        oathInterceptor?.let { builder.addInterceptor(it) }

        if (!networkInterceptorList.isNullOrEmpty()) {
            for (interceptor in networkInterceptorList) {
                builder.addNetworkInterceptor(interceptor)
            }
        }

        return builder.build()
    }

    /**
     * Returns the whole body text, or logs and returns null on any exception, including a response
     * with no body.
     */
    private fun getRawContent(path: String, type: RequestType, params: List<NameValuePair>?): String? =
        try {
            val response = callResponse(path, type, params)
            response.body!!.string()
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "failed from $client message = ${e.message}")
            null
        }

    /**
     * Basic headers are added with addHeader, so duplicates accumulate, but header() then replaces
     * any User-Agent or Accept-Encoding among them.
     */
    private fun newRequestBuilder(): Request.Builder {
        val builder = Request.Builder()
        basicHeaders?.let {
            for ((key, value) in it) {
                builder.addHeader(key, value)
            }
        }
        // The Cookie header is added only when MyCookieJar produced a non-empty string.
        if (!TextUtils.isEmpty(cookieJar.cookieString)) {
            builder.addHeader("Cookie", cookieJar.cookieString!!)
        }
        builder.header("User-Agent", userAgent)
        // An explicit identity encoding stops OkHttp from adding gzip and decompressing bodies
        // itself, so bodies arrive as sent.
        builder.header("Accept-Encoding", "identity")
        return builder
    }

    /**
     * Public so callers can build and run a POST themselves; a null JSON string still sends an
     * empty body typed as JSON.
     */
    public fun asPostRequestBuilder(
        uri: String,
        jsonString: String?,
        closeConnectionAfterCompleted: Boolean = false
    ): Request.Builder {
        val reqBody = jsonString?.toByteArray(Charset.forName("UTF-8"))?.toRequestBody(MEDIA_TYPE_JSON)
            ?: "".toRequestBody(MEDIA_TYPE_JSON)
        val url = hostUrl + uri
        val builder = newRequestBuilder()
            .addHeader("Content-Type", reqBody.contentType().toString())
            .url(url)
            .post(reqBody)
        if (closeConnectionAfterCompleted) {
            builder.addHeader("Connection", "close")
        }
        YCrashManager.leaveBreadcrumb("JsonHttpClient POST: $url")
        return builder
    }

    /**
     * PUT counterpart of asPostRequestBuilder, with no option to close the connection.
     */
    public fun asPutRequestBuilder(uri: String, jsonString: String): Request.Builder {
        val reqBody =
            jsonString.toByteArray(Charset.forName("UTF-8")).toRequestBody(MEDIA_TYPE_JSON)

        val url = hostUrl + uri
        val builder = newRequestBuilder()
            .addHeader("Content-Type", reqBody.contentType().toString())
            .url(url)
            .put(reqBody)

        YCrashManager.leaveBreadcrumb("JsonHttpClient PUT: $url")

        return builder
    }

    /**
     * Runs a DELETE with no body and returns the body text, or null on any failure.
     */
    public fun delete(uri: String): String? {
        return getRawContent(uri, RequestType.DELETE, null)
    }

    @Throws(
        GooglePlayServicesNotAvailableException::class,
        NoSuchAlgorithmException::class,
        KeyManagementException::class,
        KeyStoreException::class,
        GooglePlayServicesRepairableException::class,
        IOException::class
    )
    /**
     * Throwing variant of delete; the caller owns and must close the returned Response.
     */
    public fun deleteResponse(path: String): Response {
        return callResponse(path, RequestType.DELETE, null)
    }

    @Throws(IOException::class, JSONException::class)
    public operator fun get(path: String): JSONObject? {
        val result = getRaw(path)
        Log.d(TAG, "get $result")
        return if (!TextUtils.isEmpty(result)) JSONObject(result!!) else null
    }

    public fun getRaw(path: String): String? {
        return getRawContent(path, RequestType.GET, null)
    }

    @Throws(
        GooglePlayServicesNotAvailableException::class,
        NoSuchAlgorithmException::class,
        KeyManagementException::class,
        KeyStoreException::class,
        GooglePlayServicesRepairableException::class,
        IOException::class
    )
    public fun getResponse(path: String): Response {
        return callResponse(path, RequestType.GET, null)
    }

    /**
     * For the matching slot, an empty slot is first filled with a new client; that client is then
     * used only if isSameConfig accepts it, otherwise this instance gets a private client that is
     * never stored. E.g. the first instance with timeout 10000 fills nonOathclient, a second with
     * 5000 gets its own client, and a third with 10000 reuses the shared one.
     */
    public fun initHttpClient() {
        if (isDev) {
            if (oathInterceptor == null) {
                if (devNonOathClient == null) {
                    devNonOathClient = createHttpClient()
                }
                client = devNonOathClient?.takeIf { isSameConfig(it) } ?: createHttpClient()
            } else {
                if (devOathClient == null) {
                    devOathClient = createHttpClient()
                }
                client = devOathClient?.takeIf { isSameConfig(it) } ?: createHttpClient()
            }
        } else if (oathInterceptor == null) {
            if (nonOathclient == null) {
                nonOathclient = createHttpClient()
            }
            client = nonOathclient?.takeIf { isSameConfig(it) } ?: createHttpClient()
        } else {
            if (oathClient == null) {
                oathClient = createHttpClient()
            }
            client = oathClient?.takeIf { isSameConfig(it) } ?: createHttpClient()
        }
    }

    /**
     * List equality compares interceptors with equals, so a shared client matches only when the
     * same (or equal) interceptor objects were given, in the same order.
     */
    private fun isSameConfig(shared: OkHttpClient): Boolean =
        shared.connectTimeoutMillis.toLong() == timeOut &&
            shared.interceptors == listOfNotNull(oathInterceptor) &&
            shared.networkInterceptors == networkInterceptorList.orEmpty()

    public fun post(uri: String, params: List<NameValuePair>?): String? {
        return getRawContent(uri, RequestType.POST, params)
    }

    /**
     * Takes a full URL, not a path under hostUrl; a null body throws before the try, any 2xx
     * response gives 200, and any other status or exception gives 0.
     */
    public fun postFile(url: String, requestBody: RequestBody?): Int {
        val builder = newRequestBuilder()
            .url(url)
            .post(requestBody!!)

        return try {
            if (client == null) initHttpClient()
            YCrashManager.leaveBreadcrumb("JsonHttpClient POST: $url")
            val response = FirebasePerfOkHttpClient.execute(client!!.newCall(builder.build()))
            val result = if (response.isSuccessful) 200 else 0
            Log.d(TAG, "postFile response:$response")
            // The body is never read, so closing here releases the connection back to the pool.
            response.close()
            result
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    @Throws(HttpError::class, JSONException::class)
    public suspend fun suspendDelete(path: String): JSONObject {
        val builder = asGetRequestBuilder(path, RequestType.DELETE, null)
        if (client == null) initHttpClient()

        val result = client!!.newCall(builder.build()).awaitResult()
        return JSONObject(result)
    }

    /**
     * Extra headers are added after the defaults, so they add to headers of the same name rather
     * than replacing them.
     */
    public suspend fun suspendGet(path: String, otherHeaders: Map<String, String> = mapOf()): JSONObject {
        val builder = asGetRequestBuilder(path, RequestType.GET, null, otherHeaders = otherHeaders)
        if (client == null) initHttpClient()

        val result = client!!.newCall(builder.build()).awaitResult()
        return JSONObject(result)
    }

    @Throws(JSONException::class)
    public suspend fun suspendJSONArrayPost(path: String, jsonArray: JSONArray): JSONObject {
        val builder = asPostRequestBuilder(path, jsonArray.toString())
        if (client == null) initHttpClient()

        val result = client!!.newCall(builder.build()).awaitResult()
        return JSONObject(result)
    }

    /**
     * A null object sends an empty JSON body, as in asPostRequestBuilder.
     */
    public suspend fun suspendPost(path: String, jsonObject: JSONObject?): JSONObject {
        val builder = asPostRequestBuilder(path, jsonObject?.toString())
        if (client == null) initHttpClient()

        val result = client!!.newCall(builder.build()).awaitResult()
        return JSONObject(result)
    }

    @Throws(JSONException::class)
    public suspend fun suspendPut(path: String, jsonObject: JSONObject): JSONObject {
        val builder = asPutRequestBuilder(path, jsonObject.toString())
        if (client == null) initHttpClient()

        val result = client!!.newCall(builder.build()).awaitResult()
        return JSONObject(result)
    }

    /**
     * Returns the awaited result wrapped in an HttpResponse instead of parsing JSON, so non-JSON
     * replies can be handled by the caller.
     */
    public suspend fun suspendRawGet(
        path: String,
        closeConnectionAfterCompleted: Boolean = false,
        otherHeaders: Map<String, String> = mapOf(),
    ): HttpResponse {
        val builder = asGetRequestBuilder(
            path = path,
            type = RequestType.GET,
            params = null,
            closeConnectionAfterCompleted = closeConnectionAfterCompleted,
            otherHeaders = otherHeaders
        )
        if (client == null) initHttpClient()

        val rawResult = client!!.newCall(builder.build()).awaitRawResult()
        return HttpResponse(response = rawResult)
    }

    /**
     * Raw counterpart of suspendPost, with the option to close the connection once the response is
     * read.
     */
    public suspend fun suspendRawPost(
        path: String,
        jsonObject: JSONObject?,
        closeConnectionAfterCompleted: Boolean = false,
    ): HttpResponse {
        val builder = asPostRequestBuilder(path, jsonObject?.toString(), closeConnectionAfterCompleted)
        if (client == null) initHttpClient()

        val rawResult = client!!.newCall(builder.build()).awaitRawResult()
        return HttpResponse(response = rawResult)
    }

    /**
     * Collects settings for one instance; url is the prefix joined to every request path, and
     * build() fails with DeveloperError if init() was not called.
     */
    public class Builder(public val url: String) {
        public var tag: String? = null
        public var cookieDomain: String? = null
        public var userAgent: String = ""
        public var basicHeaders: Map<String, String>? = null
        /**
         * Defaults to CONNECTION_TIMEOUT_MS, 10000 ms.
         */
        public var timeout: Long = CONNECTION_TIMEOUT_MS.toLong()
        public var cookies: Map<String, HttpCookie>? = null
        public var isDevHost = false
        /**
         * Each setter stores its value and returns this, so calls can be chained before build().
         */
        public var oathInterCepter: Interceptor? = null
        public var networkInterceptorList: List<Interceptor>? = null

        public fun build(): JsonHttpClient {
            return JsonHttpClient(this)
        }

        public fun basicHeaders(basicHeaders: Map<String, String>): Builder {
            this.basicHeaders = basicHeaders
            return this
        }

        public fun cookies(cookies: Map<String, HttpCookie>?): Builder {
            this.cookies = cookies
            return this
        }

        public fun cookieDomain(domain: String?): Builder {
            cookieDomain = domain
            return this
        }

        public fun userAgent(userAgent: String): Builder {
            this.userAgent = userAgent
            return this
        }

        public fun networkInterceptorList(interceptorList: List<Interceptor>?): Builder {
            networkInterceptorList = interceptorList
            return this
        }

        public fun oathInterceptor(interceptor: Interceptor?): Builder {
            oathInterCepter = interceptor
            return this
        }

        public fun devHost(isDevHost: Boolean): Builder {
            this.isDevHost = isDevHost
            return this
        }

        public fun timeout(timeout: Long): Builder {
            this.timeout = timeout
            return this
        }

        public fun tag(tag: String?): Builder {
            this.tag = tag
            return this
        }
    }

    /**
     * Only turns a name-to-cookie map into one Cookie header string; cookies with a null value are
     * skipped, and cookieString stays null when the map is null.
     */
    public class MyCookieJar(jar: Map<String, HttpCookie>?, cookieDomain: String?) {

        var cookieString: String? = null

        init {
            if (jar != null) {
                val cookies = ArrayList<Cookie>()
                for (key in jar.keys) {
                    val value = jar[key]?.value
                    if (value != null) {
                        // The domain is required by Cookie.Builder but is not written into the
                        // header, which uses only name and value.
                        val nc: Cookie = Cookie.Builder()
                            .name(key)
                            .value(value)
                            .apply { this.domain(cookieDomain!!) }
                            .build()
                        cookies.add(nc)
                    }
                }
                cookieString = cookieHeader(cookies)
            }
        }

        /**
         * Joins the cookies into a Cookie header value, e.g. "a=1; b=2".
         */
        private fun cookieHeader(cookies: MutableList<Cookie>): String {
            val cookieHeader = StringBuilder()
            // Adds the separator before every entry except the first, so the string has no leading
            // or trailing "; ".
            for (i in 0 until cookies.size) {
                if (i > 0) {
                    cookieHeader.append("; ")
                }
                val cookie = cookies[i]
                cookieHeader.append(cookie.name).append('=').append(cookie.value)
            }
            return cookieHeader.toString()
        }
    }

    public enum class RequestType {
        POST, GET, DELETE
    }

    /**
     * Holds process-wide state shared by all instances: the pool, the init flag and the four
     * cached clients.
     */
    public companion object {
        private const val TAG = "JsonHttpClient"
        public val MEDIA_TYPE_JSON: MediaType? = "application/json".toMediaTypeOrNull()
        /**
         * Created once by init() and handed to every client built by createHttpClient.
         */
        private var connectionPool: ConnectionPool? = null
        public const val CONNECTION_TIMEOUT_MS: Int = 10000 // Set the connection timeout.
        /**
         * Set by init() and checked by every constructor.
         */
        private var isInitialized = false
        /**
         * One cached client per combination of dev host and oath interceptor, filled by
         * initHttpClient.
         */
        private var nonOathclient: OkHttpClient? = null
        private var oathClient: OkHttpClient? = null
        private var devNonOathClient: OkHttpClient? = null
        private var devOathClient: OkHttpClient? = null
        @Volatile private var needInstallProvider = true
        /**
         * Repeat calls return at once, so the pool is created only on the first call.
         */
        public fun init() {
            if (isInitialized) {
                return
            }

            if (connectionPool == null) {
                connectionPool = ConnectionPool()
            }

            isInitialized = true
        }
    }
}

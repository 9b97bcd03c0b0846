package com.yahoo.mobile.client.android.abu.common.network

import android.annotation.SuppressLint
import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.error.DeveloperError
import java.net.HttpCookie
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import okhttp3.Interceptor
import org.jetbrains.annotations.TestOnly

/**
 * Factory for [JsonHttpClient] instances.
 */
object JsonHttpClientFactory {

    private lateinit var cookieProvider: (() -> Map<String, HttpCookie>)
    private var globalNetworkInterceptors: List<Interceptor>? = null

    @SuppressLint("StaticFieldLeak")
    private var jsonHttpClientDefaultClient: JsonHttpClient? = null

    private var isInitialized: Boolean = false

    private lateinit var defaultUserAgent: String

    /**
     * Create a client with given host.
     *
     * @param host Base URL.
     * @param withCookies If set to true, Cookies will be injected into headers. Default is true.
     * @param tag Optional tag set on the client builder.
     * @param isDev Set dev host. Default is false.
     * @param customUserAgent Custom user agent string to be added before [defaultUserAgent]. The
     * final format will be 'customUserAgent; defaultUserAgent'.
     * @param basicHeaders Optional headers set on the client builder.
     */
    @JvmOverloads
    @JvmStatic
    fun createClient(
        host: String,
        withCookies: Boolean = true,
        tag: String? = null,
        isDev: Boolean = false,
        customUserAgent: String? = null,
        basicHeaders: Map<String, String>? = null
    ): JsonHttpClient {
        // Any call before init or initForTest fails here with a DeveloperError instead of touching
        // the uninitialized lateinit fields below.
        if (!isInitialized) throw DeveloperError("JsonHttpClientFactory is not initialized")
        // When a test client was injected through initForTest, every call returns it and all
        // arguments, including host, are ignored.
        jsonHttpClientDefaultClient?.let {
            return it
        }

        val builder = JsonHttpClient.Builder(host)
            .devHost(isDev)
        builder.userAgent(getUserAgent(customUserAgent))

        basicHeaders?.let {
            builder.basicHeaders(it)
        }

        // The cookie refresh is asynchronous, so the provider is read right away and may still
        // hand back the cookies held before the refresh.
        if (withCookies) {
            AccountHelper.getInstance().refreshCookiesAsync()
            builder.cookies(cookieProvider())
        }

        if (tag != null) {
            builder.tag(tag)
        }

        globalNetworkInterceptors?.let {
            builder.networkInterceptorList(it)
        }

        return builder.build()
    }

    /**
     * An empty or null custom agent yields just the default, e.g. "App/1" gives "App/1; default",
     * and null gives "default".
     */
    private fun getUserAgent(customUserAgent: String?): String {
        return StringBuilder().apply {
            if (!TextUtils.isEmpty(customUserAgent)) {
                append(customUserAgent)
                append("; ")
            }
            append(defaultUserAgent)
        }.toString()
    }

    @JvmStatic
    fun init(
        defaultUserAgent: String,
        cookieProvider: (() -> Map<String, HttpCookie>),
        globalNetworkInterceptors: List<Interceptor>?
    ) {
        // JsonHttpClient.init runs on every call, but the guard after it means only the first
        // call's agent, cookie provider and interceptors are kept.
        JsonHttpClient.init()
        if (isInitialized) return
        this.cookieProvider = cookieProvider
        this.globalNetworkInterceptors = globalNetworkInterceptors
        this.defaultUserAgent = defaultUserAgent
        isInitialized = true
    }

    /**
     * Initializes the factory for tests. A non-null [client] is returned by every
     * [createClient] call.
     */
    @VisibleForTesting
    @TestOnly
    @JvmStatic
    fun initForTest(
        defaultUserAgent: String,
        cookieProvider: (() -> Map<String, HttpCookie>),
        globalNetworkInterceptors: List<Interceptor>?,
        client: JsonHttpClient?
    ) {
        // Unlike init, this has no guard, so every call overwrites the stored values, including
        // the injected client.
        JsonHttpClient.init()
        this.cookieProvider = cookieProvider
        this.globalNetworkInterceptors = globalNetworkInterceptors
        this.defaultUserAgent = defaultUserAgent
        this.jsonHttpClientDefaultClient = client
        isInitialized = true
    }
}

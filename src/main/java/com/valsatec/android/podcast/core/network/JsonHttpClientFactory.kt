/*
 * Builds JsonHttpClient instances from process-wide defaults (user agent, cookie source, network
 * interceptors) that init stores once. createClient throws DeveloperError until init has run.
 */
package com.valsatec.android.podcast.core.network

import android.content.Context
import android.text.TextUtils
import com.valsatec.android.podcast.core.error.DeveloperError
import java.net.HttpCookie
import okhttp3.Interceptor

/**
 * Maker for JSON http client. Call [init] to initialize before using [createClient].
 */
object JsonHttpClientFactory {

    private lateinit var defaultUserAgent: String

    private lateinit var cookieProvider: () -> List<HttpCookie>
    private var networkInterceptors: List<Interceptor>? = null

    private var initialized = false

    /**
     * Creates a `JsonHttpClient` for the given host.
     * @param tag a tag associated with the client.
     */
    @JvmOverloads
    @JvmStatic
    fun createClient(
        host: String,
        withCookies: Boolean = false,
        tag: String? = null,
        isDev: Boolean = false,
        customUserAgent: String? = null
    ): JsonHttpClient {
        if (!initialized) throw DeveloperError("JsonHttpClientFactory is not initialized")

        val builder = JsonHttpClient.Builder(host)
            .devHost(isDev)
            .apply {
                // A non-empty custom agent is placed first, so "MyApp/1.0" with the default
                // "Base/2" gives "MyApp/1.0; Base/2".
                val ua = buildString {
                    if (!TextUtils.isEmpty(customUserAgent)) {
                        append(customUserAgent)
                        append("; ")
                    }
                    append(defaultUserAgent)
                }
                userAgent(ua)
            }

        // Cookies are attached only when requested, using the provider passed to init.
        if (withCookies) builder.cookiesProvider(cookieProvider)
        tag?.let { builder.tag(it) }
        // Global interceptors are given to every client built after init.
        networkInterceptors?.let { builder.networkInterceptorList(it) }

        return builder.build()
    }

    @JvmStatic
    fun init(
        context: Context,
        defaultUserAgent: String,
        cookieProvider: () -> List<HttpCookie>,
        globalNetworkInterceptors: List<Interceptor>?
    ) {
        // JsonHttpClient.init runs on every call, including repeats, while the factory's own
        // fields are fixed by the first call.
        JsonHttpClient.init(context)
        // Later calls keep the first user agent, cookie provider and interceptors.
        if (initialized) return
        this@JsonHttpClientFactory.cookieProvider = cookieProvider
        this@JsonHttpClientFactory.networkInterceptors = globalNetworkInterceptors
        this@JsonHttpClientFactory.defaultUserAgent = defaultUserAgent
        initialized = true
    }
}

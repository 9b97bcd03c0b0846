/*
 * Builds configured JsonHttpClient instances from settings that init stores once: a default
 * User-Agent, a cookie provider and optional network interceptors applied to every client. init
 * must run before createClient, which otherwise throws DeveloperError. Each createClient call
 * starts a fresh builder, so per-call options such as tag, dev host and custom User-Agent never
 * carry over into later clients.
 */
package com.yahoo.mobile.client.android.abu.core.network

import android.content.Context

import com.yahoo.mobile.client.android.abu.core.account.AccountHelper
import com.yahoo.mobile.client.android.abu.core.error.DeveloperError

import java.net.HttpCookie

import okhttp3.Interceptor

object JsonHttpClientFactory {

    private var isInitialized = false
    private lateinit var context: Context
    private var globalNetworkInterceptors: List<Interceptor>? = null
    private lateinit var cookieProvider: () -> Map<String, HttpCookie>
    private lateinit var defaultUserAgent: String

    @JvmStatic
    @JvmOverloads
    fun createClient(host: String, withCookies: Boolean = true, tag: String? = null, isDev: Boolean = false,
                     customUserAgent: String? = null): JsonHttpClient {
        if (!isInitialized) {
            throw DeveloperError("JsonHttpClientFactory is not initialized")
        }
        val builder = JsonHttpClient.Builder(host).devHost(isDev)
        builder.userAgent(getUserAgent(customUserAgent))
        if (withCookies) {
            // The account cookie refresh is started before the provider is read. The cookies
            // attached are whatever the provider returns at this moment.
            AccountHelper.getInstance().refreshCookiesAsync()
            builder.cookies(cookieProvider())
        }
        tag?.run { builder.tag(tag) }
        globalNetworkInterceptors?.run { builder.networkInterceptorList(this) }
        return builder.build()
    }

    /**
     * Generate app User-Agent based on user's input + default string
     */
    private fun getUserAgent(customUserAgent: String?): String {
        // The custom agent goes first, so "MyApp/3" with default "Core/1" gives "MyApp/3; Core/1".
        // A null or empty custom agent yields the default alone.
        return StringBuilder().apply {
            if (!customUserAgent.isNullOrEmpty()) { append(customUserAgent); append("; ") }
        }.run { append(defaultUserAgent) }.toString()
    }

    @JvmStatic
    fun init(context: Context, defaultUserAgent: String,
             cookieProvider: () -> Map<String, HttpCookie>,
             globalNetworkInterceptors: List<Interceptor>?) {
        // Runs on every call, before the guard, so JsonHttpClient receives the context even when
        // the factory settings are already fixed.
        JsonHttpClient.init(context)
        if (isInitialized) {
            return
        }

        this.context = context.applicationContext
        this.cookieProvider = cookieProvider
        this.globalNetworkInterceptors = globalNetworkInterceptors
        this.defaultUserAgent = defaultUserAgent

        isInitialized = true
    }
}

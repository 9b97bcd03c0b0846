/*
 * Builds Uri.Builder instances that carry shared query parameters (app name, version, region,
 * language and device) for network requests, using state that init stores once. init must run
 * before any builder method, or those methods throw DeveloperError. The suspend createWithCrumb
 * first fetches a crumb string through getCrumb with a JSON HTTP client, then hands it to the
 * non-suspend overload, which appends it as a query parameter. createSuperUri instead produces a
 * saved-query path with its own parameter names. The builders hold no scheme or authority, so
 * callers add the host.
 */
package com.yahoo.mobile.client.android.abu.common.network

import android.net.Uri

import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.app.AppBuildType
import com.yahoo.mobile.client.android.abu.common.error.DeveloperError

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * This class is used for creating Uri.Builder for typcial networking.
 */

object BasicUriBuilder {

    /**
     * Guards every builder method and is set only by the first init call.
     */
    private var isInitialized = false

    lateinit var appName: String
        private set

    lateinit var appVersion: String
        private set

    lateinit var localeProvider: LocaleProvider
        private set

    /**
     * Example: create(withoutVersion = true) yields app, region, lang and device=android with no
     * version parameter; region and lang are read from the given provider on each call.
     */
    @JvmStatic
    @JvmOverloads
    fun create(
        localeProvider: LocaleProvider = BasicUriBuilder.localeProvider,
        withoutVersion: Boolean = false,
        device: String = "android"
    ): Uri.Builder {
        if (!isInitialized) {
            throw DeveloperError("BasicUriBuilder is not initialized")
        }

        val builder = Uri.Builder()

        builder.appendQueryParameter("app", appName)
            .appendQueryParameter("region", localeProvider.getRegion())
            .appendQueryParameter("lang", localeProvider.getLang())
            .appendQueryParameter("device", device)

        if (!withoutVersion) {
            builder.appendQueryParameter("version", appVersion)
        }

        return builder
    }

    /**
     * Performs a network request before building, so it must run in a coroutine, and any failure
     * from getCrumb propagates to the caller.
     */
    @JvmStatic
    @JvmOverloads
    suspend fun createWithCrumb(
        crumbHost: String,
        crumbPath: String,
        localeProvider: LocaleProvider = BasicUriBuilder.localeProvider
    ): Uri.Builder {
        val crumb = getCrumb(crumbHost, crumbPath)

        return createWithCrumb(crumb, localeProvider)
    }

    /**
     * Unlike create, this always appends version and a fixed device of android, followed by crumb.
     */
    fun createWithCrumb(
        crumb: String?,
        localeProvider: LocaleProvider = BasicUriBuilder.localeProvider
    ): Uri.Builder {
        if (!isInitialized) {
            throw DeveloperError("BasicUriBuilder is not initialized")
        }

        return Uri.Builder()
            .appendQueryParameter("app", appName)
            .appendQueryParameter("version", appVersion)
            .appendQueryParameter("region", localeProvider.getRegion())
            .appendQueryParameter("lang", localeProvider.getLang())
            .appendQueryParameter("device", "android")
            .appendQueryParameter("crumb", crumb)
    }

    @JvmStatic
    @JvmOverloads
    fun createWithoutVersion(localeProvider: LocaleProvider = BasicUriBuilder.localeProvider): Uri.Builder {
        return create(localeProvider, true)
    }

    @JvmStatic
    fun init(appName: String, appVersion: String, localeProvider: LocaleProvider) {
        // Later calls are ignored, so the first values passed stay in effect for the life of the
        // process.
        if (isInitialized) {
            return
        }

        this.appName = appName
        this.appVersion = appVersion
        this.localeProvider = localeProvider
        this.isInitialized = true
    }

    /**
     * The path stays /api/v1/gql/saved_query whatever version is passed, because version only sets
     * the query parameter; region always comes from the stored provider.
     */
    fun createSuperUri(
        apiId: String,
        site: String? = null,
        version: String = "v1",
        withoutNamespace: Boolean = false,
        namespace: String? = null
    ): Uri.Builder {
        if (!isInitialized) {
            throw DeveloperError("BasicUriBuilder is not initialized")
        }
        val builder = Uri.Builder()
            .path("/api/v1/gql/saved_query")
            .appendQueryParameter("id", apiId)
            .appendQueryParameter("version", version)
            .appendQueryParameter("region", localeProvider.getRegion())
            .appendQueryParameter("appDevice", "android")
            .appendQueryParameter("appVersion", appVersion)

        // A null or empty site adds no site parameter.
        if (site != null && site.isNotEmpty()) {
            builder.appendQueryParameter("site", site)
        }

        if (!withoutNamespace) {
            // Example: with namespace null and withoutNamespace false the result has
            // namespace=superapp; with withoutNamespace true the parameter is omitted even when a
            // namespace is given.
            builder.appendQueryParameter("namespace", namespace ?: "superapp")
        }

        return builder
    }

    suspend fun getCrumb(host: String, path: String): String {
        // A new client is built on each call, and dev mode follows whether the app build type is
        // DEBUG.
        val client = JsonHttpClientFactory.createClient(
            host,
            isDev = CommonModule.app.buildType == AppBuildType.DEBUG
        )
        val crumbApi = Uri.Builder()
            .path(path)
            .toString()

        val result = client.suspendRawGet(crumbApi)

        // A null body throws IllegalArgumentException rather than returning a missing crumb.
        return requireNotNull(result.getBody())
    }
}

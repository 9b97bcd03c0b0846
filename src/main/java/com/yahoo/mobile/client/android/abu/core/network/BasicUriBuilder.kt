/*
 * Holds app-wide settings that init sets once and adds them as query parameters to new Uri.Builder
 * instances, so requests share the same app, region, language and device fields. Every builder
 * method throws DeveloperError until init has run. Region and lang are read from the given
 * LocaleProvider at each call, so passing another provider changes only that builder. The crumb
 * variants first fetch a crumb string over HTTP through JsonHttpClientFactory and append it as a
 * further parameter.
 */
package com.yahoo.mobile.client.android.abu.core.network

import android.net.Uri

import com.yahoo.mobile.client.android.abu.core.error.DeveloperError
import com.yahoo.mobile.client.android.abu.core.utils.DebugUtils

object BasicUriBuilder {

    private var isInitialized = false
    lateinit var appName: String
        private set
    lateinit var appVersion: String
        private set
    lateinit var localeProvider: LocaleProvider
        private set

    @JvmStatic
    fun init(appName: String, appVersion: String, localeProvider: LocaleProvider) {
        // Only the first call takes effect, and later calls with other values are ignored
        // silently.
        if (isInitialized) {
            return
        }

        this.appName = appName
        this.appVersion = appVersion
        this.localeProvider = localeProvider
        isInitialized = true
    }

    @JvmStatic
    @JvmOverloads
    fun create(localeProvider: LocaleProvider = this.localeProvider, withoutVersion: Boolean = false): Uri.Builder {
        if (!isInitialized) {
            throw DeveloperError("BasicUriBuilder is not initialized")
        }

        // With the version kept, the query reads app, region, lang, device, version in that order,
        // for example app=A&region=tw&lang=zh&device=android&version=1.2.
        return Uri.Builder()
                .appendQueryParameter("app", appName)
                .appendQueryParameter("region", localeProvider.region)
                .appendQueryParameter("lang", localeProvider.lang)
                .appendQueryParameter("device", "android")
                .apply {
                    if (!withoutVersion) {
                        appendQueryParameter("version", appVersion)
                    }
                }
    }

    @JvmStatic
    @JvmOverloads
    fun createWithoutVersion(localeProvider: LocaleProvider = this.localeProvider): Uri.Builder {
        return create(localeProvider, withoutVersion = true)
    }

    /**
     * Requests the path on host as raw text, using the dev host when DebugUtils reports a debug
     * build, and returns the body as the crumb.
     */
    fun getCrumb(host: String, path: String): String? {
        val client = JsonHttpClientFactory.createClient(host, isDev = DebugUtils.isDebug())
        return JsonHttpClientUtils.getRawOrThrowHttpError(client, Uri.Builder().path(path).build().toString())
    }


    @JvmStatic
    @JvmOverloads
    fun createWithCrumb(crumbHost: String, crumbPath: String, localeProvider: LocaleProvider = this.localeProvider): Uri.Builder {
        val crumb = getCrumb(crumbHost, crumbPath)
        return createWithCrumb(crumb, localeProvider)
    }

    fun createWithCrumb(crumb: String?, localeProvider: LocaleProvider = this.localeProvider): Uri.Builder {
        if (!isInitialized) {
            throw DeveloperError("BasicUriBuilder is not initialized")
        }

        return Uri.Builder()
                .appendQueryParameter("app", appName)
                .appendQueryParameter("version", appVersion)
                .appendQueryParameter("region", localeProvider.region)
                .appendQueryParameter("lang", localeProvider.lang)
                .appendQueryParameter("device", "android")
                .appendQueryParameter("crumb", crumb)
    }
}

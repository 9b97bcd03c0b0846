/*
 * Builds the common query parameters for Everyday API requests. It fixes the namespace, version,
 * device and environment, and adds the caller's API id plus region and language from a locale
 * provider. By default that provider is the one held by BasicUriBuilder.
 */
package com.yahoo.mobile.client.android.home.everydayplus.api

import android.net.Uri
import com.yahoo.mobile.client.android.abu.core.network.BasicUriBuilder
import com.yahoo.mobile.client.android.abu.core.network.LocaleProvider

object EverydayBasicUriBuilder {

    @JvmOverloads
    @JvmStatic
    fun create(
        apiId: String,
        localeProvider: LocaleProvider = BasicUriBuilder.localeProvider,
    ): Uri.Builder {
        // Only query parameters are set here, so the caller must add a scheme, host and path
        // before building the Uri.
        return Uri.Builder()
            .appendQueryParameter("namespace", "superapp")
            .appendQueryParameter("id", apiId)
            .appendQueryParameter("version", "v1")
            .appendQueryParameter("region", localeProvider.region)
            .appendQueryParameter("lang", localeProvider.lang)
            .appendQueryParameter("appDevice", "android")
            .appendQueryParameter("appVersion", BasicUriBuilder.appVersion)
            .appendQueryParameter("appEnv", "isApp")
    }
}

/*
 * Starts a Uri.Builder with the query parameters that component API requests share. These are a
 * fixed namespace, device and environment tags, the component id and version, region and language
 * from a LocaleProvider, and the app version from BasicUriBuilder. No scheme, host or path is set,
 * so callers add them.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.api

import android.net.Uri

import com.yahoo.mobile.client.android.abu.common.network.BasicUriBuilder
import com.yahoo.mobile.client.android.abu.common.network.LocaleProvider

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object EverydayBasicUriBuilder {

    /**
     * JvmOverloads lets Java callers leave out the trailing defaulted arguments.
     */
    @JvmStatic
    @JvmOverloads
    fun create(
        @ComponentID apiId: String,
        localeProvider: LocaleProvider = BasicUriBuilder.localeProvider,
        version: String = "v1"
    ): Uri.Builder {
        return Uri.Builder().appendQueryParameter("namespace", "superapp")
            .appendQueryParameter("id", apiId)
            .appendQueryParameter("version", version)
            .appendQueryParameter("region", localeProvider.getRegion())
            .appendQueryParameter("lang", localeProvider.getLang()).appendQueryParameter("appDevice", "android")
            .appendQueryParameter("appVersion", BasicUriBuilder.appVersion)
            .appendQueryParameter("appEnv", "isApp")
    }
}

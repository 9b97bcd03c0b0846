package com.yahoo.mobile.client.android.oldpilot.ymenu

import android.net.Uri
import com.yahoo.mobile.client.android.abu.common.network.BasicUriBuilder
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClient
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.abu.common.network.SuperApiHostProvider

object YMenuPopupApiClient {

    fun getClient(): JsonHttpClient {
        // Every call builds a new client for the current API host.
        return JsonHttpClientFactory.createClient(
            SuperApiHostProvider.getApiHost(),
            true
        )
    }

    /**
     * Shortcut endpoints carry the YAPI token and the userpreference namespace; the ymenu3
     * endpoints below do not.
     */
    fun createAllShortcutsUriBuilder(): Uri.Builder = BasicUriBuilder
        .createSuperUri("shortcut-all-categories", version = "v1", applyYapiToken = true)
        .appendQueryParameter("namespace", "userpreference")
        .appendQueryParameter("appEnv", "isApp")

    fun getUserPreferenceCrumbUriBuilder(): Uri.Builder {
        return BasicUriBuilder
            .createSuperUri("user-preference-crumb", version = "v1", applyYapiToken = true)
            .appendQueryParameter("namespace", "userpreference")
    }
    /**
     * With post true the builder targets the upsert path for writing orders; otherwise it targets
     * the read path. Both add the same query parameters.
     */
    fun createShortCutOrderUriBuilder(post: Boolean): Uri.Builder {
        val builder = if (post) {
            BasicUriBuilder.createSuperUri("upsert-shortcut-orders", version = "v1", applyYapiToken = true)
        } else {
            BasicUriBuilder.createSuperUri("shortcut-orders", version = "v1", applyYapiToken = true)
        }
        return builder.appendQueryParameter("namespace", "userpreference")
            .appendQueryParameter("appEnv", "isApp")
    }

    fun createYMenuV3ConfigBuilder(): Uri.Builder = BasicUriBuilder.createSuperUri("ymenu3-configs", version = "v1")
    fun getYMenuV3FeatureHint(): Uri.Builder = BasicUriBuilder.createSuperUri("ymenu3-feature-hint", version = "v1")
}

/*
 * Builds the request URIs for the menu's shortcut, user-preference and menu configuration
 * endpoints, each created by BasicUriBuilder as a version "v1" super URI. It also supplies a JSON
 * HTTP client for the current API host. The shortcut list and order builders add the
 * userpreference namespace and the app environment parameter. The crumb builder adds only the
 * namespace.
 */
package com.yahoo.mobile.client.android.oldpilot.ymenu

import android.net.Uri
import com.yahoo.mobile.client.android.abu.common.network.BasicUriBuilder
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClient
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.abu.common.network.SuperApiHostProvider

object YMenuPopupApiClient {

    val client: JsonHttpClient
        // Every read builds a new client for the current API host.
        get() = JsonHttpClientFactory.createClient(
            SuperApiHostProvider.apiHost,
            true
        )

    fun createAllShortcutsUriBuilder(): Uri.Builder = BasicUriBuilder
        .createSuperUri("shortcut-all-categories", version = "v1")
        .appendQueryParameter("namespace", "userpreference")
        .appendQueryParameter("appEnv", "isApp")

    /**
     * A getter, so createSuperUri and the namespace append run again on every read.
     */
    val userPreferenceCrumbUriBuilder: Uri.Builder
        get() = BasicUriBuilder
            .createSuperUri("user-preference-crumb", version = "v1")
            .appendQueryParameter("namespace", "userpreference")
    /**
     * true selects the upsert path used to write the order, and false selects the read path. Both
     * get the same query parameters.
     */
    fun createShortCutOrderUriBuilder(post: Boolean): Uri.Builder {
        val builder = if (post) {
            BasicUriBuilder.createSuperUri("upsert-shortcut-orders", version = "v1")
        } else {
            BasicUriBuilder.createSuperUri("shortcut-orders", version = "v1")
        }
        return builder.appendQueryParameter("namespace", "userpreference")
            .appendQueryParameter("appEnv", "isApp")
    }

    /**
     * No query parameters are appended for the config or feature-hint URIs.
     */
    fun createYMenuV3ConfigBuilder(): Uri.Builder = BasicUriBuilder.createSuperUri("ymenu3-configs", version = "v1")
    val yMenuV3FeatureHint: Uri.Builder get() = BasicUriBuilder.createSuperUri("ymenu3-feature-hint", version = "v1")
}

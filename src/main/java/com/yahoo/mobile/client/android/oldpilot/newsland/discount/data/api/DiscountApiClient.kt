/*
 * Gives the discount fetchers two shared pieces: a Uri.Builder for an endpoint id, and a
 * JsonHttpClient aimed at the super API host.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.api

import android.net.Uri
import com.yahoo.mobile.client.android.abu.common.network.BasicUriBuilder
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClient
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.abu.common.network.SuperApiHostProvider

object DiscountApiClient {

    /**
     * Read from SuperApiHostProvider on every access, so each new client uses whatever host is
     * current at that moment.
     */
    private val apiHost: String
        get() = SuperApiHostProvider.apiHost

    /**
     * Creates a new JsonHttpClient for the super API host on every access.
     */
    val client: JsonHttpClient
        get() = JsonHttpClientFactory.createClient(apiHost, false)

    fun getUriBuilder(id: String): Uri.Builder =
        BasicUriBuilder.createSuperUri(id)
}

/*
 * Supplies the JSON HTTP client and the base saved-query URI that AnimeTabRepository uses for both
 * its GET and POST requests to the anime sub-channel query.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.anime

import android.net.Uri
import com.yahoo.mobile.client.android.abu.common.network.BasicUriBuilder
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClient
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.abu.common.network.SuperApiHostProvider

object AnimeApiClient {

    /**
     * This is a getter, so every read calls the factory again with the current
     * SuperApiHostProvider.apiHost.
     */
    val client: JsonHttpClient
        get() = JsonHttpClientFactory.createClient(host = SuperApiHostProvider.apiHost)

    /**
     * This is also a getter, so every read calls BasicUriBuilder.create() and sets the path and
     * the fixed query parameters again.
     */
    val uriBuilder: Uri.Builder
        get() = BasicUriBuilder.create()
            .path("/api/v1/gql/saved_query")
            .appendQueryParameter("namespace", "video")
            .appendQueryParameter("id", "video-subchannels")
            .appendQueryParameter("version", "v1")
            .appendQueryParameter("site", "news")
            .appendQueryParameter("uuid", "8195c5f0-c4d6-11e5-b397-b09628e1266f")
}

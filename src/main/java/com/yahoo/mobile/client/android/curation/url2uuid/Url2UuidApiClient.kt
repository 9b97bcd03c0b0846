/*
 * Resolves a URL to a content id and type on the IO dispatcher. When the CG feature flag is on, a
 * CG request is tried first and its JSON is mapped through the carmot result type. Otherwise, or
 * when that yields no Content, the URL goes as a query parameter to the content view endpoint,
 * whose JSON is parsed by toContent.
 */
package com.yahoo.mobile.client.android.curation.url2uuid

import android.net.Uri
import com.yahoo.mobile.client.android.abu.common.cg.CGFeatureControl
import com.yahoo.mobile.client.android.abu.common.cg.CGRequestFactory
import com.yahoo.mobile.client.android.abu.common.cg.model.carmot.toCGUrlToUuidResult
import com.yahoo.mobile.client.android.abu.common.network.BasicUriBuilder
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClient
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.curation.url2uuid.model.Content
import com.yahoo.mobile.client.android.curation.url2uuid.model.toContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

object Url2UuidApiClient {

    private const val PATH = "/api/v2/gql/content_view"

    /**
     * Builds a new client on each call; nothing is cached here.
     */
    fun getClient(): JsonHttpClient {
        return JsonHttpClientFactory.createClient("https://content-gateway.example", false)
    }

    /**
     * Sets only path and query, with no scheme or host. Region and language come from the shared
     * locale provider, and callers append extra parameters such as url.
     */
    private fun getUriBuilder(api: Api, version: String = "v1"): Uri.Builder {
        return Uri.Builder().path(PATH)
            .appendQueryParameter("namespace", "abu")
            .appendQueryParameter("id", api.id)
            .appendQueryParameter("version", version)
            .appendQueryParameter("device", "smartphone")
            .appendQueryParameter("site", "frontpage")
            .appendQueryParameter("region", BasicUriBuilder.localeProvider.getRegion())
            .appendQueryParameter("lang", BasicUriBuilder.localeProvider.getLang())
    }

    fun parseContentFromCG(result: JSONObject): Content? {
        return result.toCGUrlToUuidResult()?.toContent()
    }

    suspend fun getContent(url: String): Content? =
        withContext(Dispatchers.IO) {
            // Try the CG lookup first; fall back to the content view API when it yields nothing
            if (CGFeatureControl.isUrlToUuidEnabled()) {
                CGRequestFactory.createUrlToUuidRequest(url)?.let { request ->
                    parseContentFromCG(CGRequestFactory.get(request))
                }?.let { content ->
                    return@withContext content
                }
            }
            val request = getUriBuilder(Api.GET_UUID_BY_URL)
                .appendQueryParameter("url", url)
                .toString()
            // Gives null for any status other than OK or NOT_FOUND, so callers must handle a null
            // Content.
            getClient().suspendGet(request).toContent()
        }

    /**
     * The id is sent as the id query parameter.
     */
    enum class Api(val id: String) {
        GET_UUID_BY_URL("url-to-uuid")
    }
}

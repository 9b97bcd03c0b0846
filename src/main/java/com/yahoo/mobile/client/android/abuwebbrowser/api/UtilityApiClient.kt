/*
 * Resolves a short link for a URL through a saved-query GET endpoint and keeps each result in
 * memory, keyed by the original URL. getShortenUrl first checks the shared cache under its lock.
 * On a miss or a forced refresh, it adds locale, region and URL parameters to the base query from
 * getUriBuilder. It then sends the request through a client built for the current environment's
 * host, parses the JSON with toShortenUrl, and writes the result back to the cache.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.api

import android.net.Uri
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.environment.EnvironmentSwitchUtils
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClient
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClientFactory
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object UtilityApiClient {

    internal val shortenUrlCache = hashMapOf<String, String>()
    private const val PATH = "/api/v1/gql/saved_query"

    suspend fun getShortenUrl(url: String, forceRefresh: Boolean = false): String = withContext(Dispatchers.IO) {
        // A cached value is used only when forceRefresh is false and the value is non-empty; the
        // map is locked because calls may run on several IO threads at once.
        synchronized(shortenUrlCache) { shortenUrlCache[url] }.takeIf { !forceRefresh && it.isNullOrEmpty().not() }
            ?: getUriBuilder(Api.SHORTEN_URL)
                .appendQueryParameter("site", "news")
                .appendQueryParameter("lang", Locale.getDefault().toLanguageTag())
                .appendQueryParameter("region", CommonModule.app.region.name)
                .appendQueryParameter("originalUrl", url)
                .toString()
                .run {
                    client.suspendGet(this)
                }.toShortenUrl(url).apply {
                    // When parsing falls back to url, that fallback is cached too, so later calls
                    // return url until forceRefresh is passed.
                    synchronized(shortenUrlCache) { shortenUrlCache[url] = this }
                }
    }

    private fun getUriBuilder(api: Api, version: String = "v1") =
        Uri.Builder()
            .path(PATH)
            .appendQueryParameter("namespace", "utility")
            .appendQueryParameter("id", api.id)
            .appendQueryParameter("version", version)

    /**
     * A new client is created on each access, aimed at whichever host the environment selects at
     * that moment.
     */
    private val client: JsonHttpClient get() = JsonHttpClientFactory.createClient(host, false)

    private val host: String
        get() = if (EnvironmentSwitchUtils.getEnvHostKey() == EnvironmentSwitchUtils.Environment.PRODUCTION) {
            Host.Production.host
        } else {
            Host.Staging.host
        }

    enum class Api(val id: String) {
        SHORTEN_URL("shortened-url") // in params it's `originalUrl`
        ;
    }

    enum class Host(val host: String) {
        Production("https://api.example"),
        Staging("https://api-test.example:4443")
        ;
    }
}

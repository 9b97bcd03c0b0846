/*
 * Client for the podcast backend's saved-query HTTP API. Each call builds a parameter map whose id
 * entry names the saved query, turns that map into a URL under /api/v1/gql/saved_query, and
 * fetches JSON through a client for the configured host. It then walks from data down to the
 * payload object and hands it to a model constructor or mapper. Failures from the request or the
 * JSON lookups are not caught here, so they reach the caller.
 */
package com.valsatec.android.podcast.service.rawdata

import com.valsatec.android.podcast.core.PCTSdk
import com.valsatec.android.podcast.core.network.JsonHttpClientFactory
import com.valsatec.android.podcast.core.network.PodcastBasicUriBuilder
import com.valsatec.android.podcast.service.rawdata.model.DiscoveryModule
import com.valsatec.android.podcast.service.rawdata.model.Episode
import com.valsatec.android.podcast.service.rawdata.model.Podcast
import com.valsatec.android.podcast.service.rawdata.model.SearchResult
import com.valsatec.android.podcast.service.rawdata.model.toDiscoveryModule

internal object PodcastAPIClient {

    /**
     * Read once when the object is first used, so the SDK config must be set before any call here.
     */
    private val apiHost = PCTSdk.sConfig.networkConfig.host

    suspend fun getDiscovery(showModule: Int = 0): List<DiscoveryModule> {
        val args = HashMap<String, String>()
        args["id"] = "podcastDiscover"
        // Zero or a negative value sends no showModule parameter at all.
        if (showModule > 0) {
            args["showModule"] = showModule.toString()
        }
        val result = JsonHttpClientFactory.createClient(apiHost)
            .suspendGet(buildQueryUrl(args))
            .getJSONObject("data")
            .getJSONObject("result")
            .getJSONArray("modules")
        val modules = mutableListOf<DiscoveryModule>()
        for (i in 0 until result.length()) {
            val jsonModule = result.getJSONObject(i)
            // Positions are 1-based and come from the array index. Modules mapped to null are
            // dropped without renumbering, so kept positions can skip values, for example 1 then
            // 3.
            val m = jsonModule.toDiscoveryModule(i + 1)
            m?.run { modules.add(this) }
        }

        return modules
    }

    suspend fun getPodcast(
        podcastId: String,
        nextOffSet: String? = null,
        includeFields: String? = "episodes"
    ): Podcast {
        val args = HashMap<String, String>()
        args["id"] = "podcasts"
        args["podcastId"] = podcastId
        // The page size is always sent. offset is sent only when nextOffSet is given, which is
        // when a later page is being fetched.
        args["limit"] = DEFAULT_PODCAST_EPISODE_PAGE_SIZE.toString()
        // Passing null for includeFields leaves includedFields out of the request entirely. The
        // default asks for episodes.
        if (includeFields != null) {
            args["includedFields"] = includeFields
        }
        if (nextOffSet != null) {
            args["offset"] = nextOffSet.toString()
        }
        val result = JsonHttpClientFactory.createClient(apiHost)
            .suspendGet(buildQueryUrl(args))
            .getJSONObject("data")
            .getJSONObject("podcast")
        return Podcast(result)
    }

    suspend fun getEpisodeDetail(podcastId: String, episodeId: String): Episode {
        val args = HashMap<String, String>()
        args["id"] = "episode"
        args["podcastId"] = podcastId
        args["episodeId"] = episodeId
        val result = JsonHttpClientFactory.createClient(apiHost)
            .suspendGet(buildQueryUrl(args))
            .getJSONObject("data")
            .getJSONObject("result")
        return Episode(result)
    }

    suspend fun getSearchResult(keyword: String, offset: Int): SearchResult {
        // offset is always sent as a decimal string, even when it is 0.
        val args = mapOf("id" to "podcastSearch", "q" to keyword, "offset" to "$offset")
        val result = JsonHttpClientFactory.createClient(apiHost)
            .suspendGet(buildQueryUrl(args))
            .getJSONObject("data")
            .getJSONObject("result")
        return SearchResult(result)
    }

    /**
     * A null map yields the bare path. Parameters are appended in the map's iteration order, which
     * for a HashMap is not fixed.
     */
    private fun buildQueryUrl(params: Map<String, String>?): String {
        val builder = PodcastBasicUriBuilder
            .create()
            .path("/api/v1/gql/saved_query")
        params?.run {
            for (m in entries) {
                builder.appendQueryParameter(m.key, m.value)
            }
        }
        return builder.toString()
    }

    const val DEFAULT_PODCAST_EPISODE_PAGE_SIZE = 50
}

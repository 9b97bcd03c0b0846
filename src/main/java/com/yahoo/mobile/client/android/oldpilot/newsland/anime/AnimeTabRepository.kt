/*
 * Loads the anime tab stream from the saved-query endpoint and converts it with a caller-supplied
 * transformer into an InflatableStream type. getMainStream GETs the first page. inflateMainStream
 * POSTs a list of content uuids to expand them. Both turn any exception from the request or the
 * parse into an empty AnimeStream before calling the transformer.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.anime

import com.yahoo.mobile.client.android.oldpilot.newsland.anime.model.AnimeStream
import com.yahoo.mobile.client.android.oldpilot.newsland.anime.model.toAnimeStream
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.InflatableStream
import org.json.JSONObject

class AnimeTabRepository {
    companion object {
        private const val FIELD_UUID = "uuids"
        private const val FIELD_LOAD_MORE = "templateVariableValues"
    }

    private fun emptyAnimeStream(): AnimeStream {
        return AnimeStream(emptyList(), emptyList())
    }

    private suspend fun inflateContents(
        unInflatedContents: List<String>,
        snippetCount: Int
    ): AnimeStream {
        // With no uuids, no request is sent.
        if (unInflatedContents.isEmpty()) {
            return emptyAnimeStream()
        }

        // snippetCount is appended on top of the fixed saved-query parameters.
        val url = AnimeApiClient.uriBuilder
            .appendQueryParameter("snippetCount", snippetCount.toString())
            .build()
            .toString()
        // The body takes the shape {"templateVariableValues": {"uuids": "a,b,c"}}. For example,
        // the input [a, b, c] is sent as one comma-joined string.
        val data = JSONObject()
        val variables = JSONObject()

        // populate information
        variables.put(FIELD_UUID, unInflatedContents.joinToString(","))
        data.put(FIELD_LOAD_MORE, variables)

        val json = AnimeApiClient.client.suspendPost(url, data)
        return json.toAnimeStream()
    }

    suspend fun <T : InflatableStream<*>> getMainStream(
        snippetCount: Int,
        transformer: (AnimeStream) -> T
    ): T {
        val url = AnimeApiClient.uriBuilder
            .appendQueryParameter("snippetCount", snippetCount.toString())
            .build()
            .toString()

        return try {
            val json = AnimeApiClient.client.suspendGet(url)
            val animeStream = json.toAnimeStream()
            transformer(animeStream)
        } catch (e: Exception) {
            // A failure still goes through the transformer, so the caller gets its own stream type
            // built from an empty stream.
            val emptyStream: AnimeStream = emptyAnimeStream()
            transformer(emptyStream)
        }
    }

    suspend fun <T : InflatableStream<*>> inflateMainStream(
        unInflatedContents: List<String>,
        snippetCount: Int,
        transformer: (AnimeStream) -> T
    ): T {
        return try {
            val animeStream: AnimeStream = inflateContents(unInflatedContents, snippetCount)
            transformer(animeStream)
        } catch (e: Exception) {
            val emptyStream: AnimeStream = emptyAnimeStream()
            transformer(emptyStream)
        }
    }
}

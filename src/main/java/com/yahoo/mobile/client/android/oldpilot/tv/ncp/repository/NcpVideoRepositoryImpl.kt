/*
 * Wraps a saved-query HTTP API for videos, turning JSON responses into NCPVideo, NCPP13nStream or
 * NCPVideoStream models and passing them through caller-supplied transformers. Each public call
 * builds a query URL from getUriBuilder, switches to Dispatchers.IO, issues a suspending GET on
 * the shared client and parses the result. On HttpError each call logs the path and a key through
 * logNcpApiError and rethrows. The public inflate works with an InflatableStream: it takes a
 * snapshot of uninflated ids, fetches their metadata through the private inflate, and writes the
 * transformed results back into the stream.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.ncp.repository

import com.yahoo.mobile.client.android.abu.common.network.BasicUriBuilder
import com.yahoo.mobile.client.android.abu.common.network.HttpError
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClient
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.abu.common.network.SuperApiHostProvider
import com.yahoo.mobile.client.android.abu.common.utils.mapSafely
import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.InflatableStream
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.NCPP13nStream
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.NCPVideo
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.NCPVideoStream
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.toABUChannel
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.toNCPP13nStream
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.toNCPVideo
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.toNCPVideoStream
import com.yahoo.mobile.client.share.logging.Log

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * calls NCP GQL API
 */
internal class NcpVideoRepositoryImpl: NcpVideoRepository {

    /**
     * One client is created per repository instance and shared by every request, all aimed at the
     * host from SuperApiHostProvider.
     */
    val client: JsonHttpClient = JsonHttpClientFactory.createClient(host = SuperApiHostProvider.apiHost)

    /**
     * Inflates a snapshot of [count] UnInflated contents from [inflatableStream] to NCPVideo
     *
     * if nothing is inflated, then it returns false and no change the [inflatableStream]'s contents
     *
     * @param [inflatableStream]: the target to inflate its uninflated contents
     * @param [count]: number of video to inflate
     * @param [transformer]: to transform NCPVideo to UI state
     */
    override suspend fun <T> inflate(
        inflatableStream: InflatableStream<T>,
        count: Int,
        transformer: (NCPVideo) -> T,
    ): Boolean {
        // The nested ifs all fall through to the false at the end, so true comes back only when a
        // non-empty fetched list was written into the stream.
        return withContext(Dispatchers.IO) {
            if (inflatableStream.unInflatedContents.isNotEmpty()) {
                // The snapshot holds the ids to request. It is also passed back to
                // updateInflatedContents, so the stream can match the inflated results against
                // them.
                val snapshotOfUnInflated = inflatableStream.getSnapshotOfUnInflated(count)

                if (snapshotOfUnInflated.isNotEmpty()) {
                    val inflatedSnapshot = inflate(snapshotOfUnInflated)

                    if (inflatedSnapshot.isNotEmpty()) {
                        // The transformer runs here on the IO dispatcher, not on the caller's
                        // context.
                        val inflatedSnapshot = inflatedSnapshot.map {
                            transformer(it)
                        }

                        inflatableStream.updateInflatedContents(
                            inflatedSnapshot,
                            snapshotOfUnInflated,
                        )

                        return@withContext true
                    }
                }
            }

            return@withContext false
        }
    }

    /**
     * Only called with a non-empty snapshot. Its HttpError is rethrown, so it leaves the public
     * inflate without any stream update.
     */
    private suspend fun inflate(unInflatedEntities: List<String>): List<NCPVideo> {
        val key = unInflatedEntities
        // The uuids value is a JSON-style string array, for example ids a and b give ["a","b"].
        val path = getUriBuilder()
            .appendQueryParameter("id", "video-meta")
            .appendQueryParameter("uuids", "[${key.joinToString(prefix ="\"", separator = "\",\"", postfix = "\"")}]")
            .build()
            .toString()

        try {
            // Only HttpError is caught and logged. A response that is not a JSONObject, or that
            // lacks data or videos, fails with a ClassCastException or JSONException and
            // propagates unlogged.
            val result = client.suspendGet(path) as JSONObject

            with(result.getJSONObject("data")) {
                return getJSONArray("videos").mapSafely { it.toNCPVideo() }
            }
        } catch (httpError: HttpError) {
            // Logs the whole id list as the key, unlike the other calls, which log a query id or
            // parameter value.
            logNcpApiError(path, key.toString(), httpError)
            throw httpError
        }
    }

    override suspend fun <T: InflatableStream<*>> fetchP13nStream(count: Int, transformer: (NCPP13nStream) -> T): T {
        return withContext(Dispatchers.IO) {
            // This is the only request that passes a device to getUriBuilder, and the only one
            // that adds a site parameter.
            val path = getUriBuilder("smartphone")
                .appendQueryParameter("id", "video-personalization")
                .appendQueryParameter("site", "frontpage")
                .appendQueryParameter("count", count.toString())
                .build()
                .toString()

            try {
                val result = client.suspendGet(path) as JSONObject

                // The whole response object goes to toNCPP13nStream, not just its data field.
                return@withContext transformer(result.toNCPP13nStream())
            } catch (httpError: HttpError) {
                logNcpApiError(path, "video-personalization", httpError)
                throw httpError
            }
        }
    }

    override suspend fun <T> fetchVideoMeta(
        ids: List<String>,
        transformer: (NCPVideo) -> T
    ): List<T> {
        return withContext(Dispatchers.IO) {
            // The query matches the private inflate, but each parsed video is passed through the
            // transformer inside mapSafely. If ids is empty, the prefix and postfix still give
            // [""].
            val path = getUriBuilder()
                .appendQueryParameter("id", "video-meta")
                .appendQueryParameter("uuids", "[${ids.joinToString(prefix = "\"", separator = "\",\"", postfix = "\"")}]")
                .build()
                .toString()

            try {
                val result = client.suspendGet(path) as JSONObject

                with(result.getJSONObject("data")) {
                    return@with getJSONArray("videos").mapSafely {
                        transformer(it.toNCPVideo())
                    }
                }
            } catch (e: HttpError) {
                logNcpApiError(path, "video-meta", e)

                throw e
            }
        }
    }

    /**
     * fetch the episode recommendation stream of the video with [videoAlias]
     */
    override suspend fun <T: InflatableStream<*>> fetchVodStreamByAlias(videoAlias: String, count: Int, transformer: (NCPVideoStream) -> T): T {
        // Delegates with alias as the query key, so the request carries alias together with
        // id=episode-recommendation.
        return fetchVodStream("alias", videoAlias, count, transformer)
    }

    /**
     * fetch by video UUID
     */
    override suspend fun <T: InflatableStream<*>> fetchVodStreamById(videoId: String, count: Int, transformer: (NCPVideoStream) -> T): T {
        // Same request as fetchVodStreamByAlias, but the value is sent under the uuid key.
        return fetchVodStream("uuid", videoId, count, transformer)
    }

    /**
     * paramKey decides which parameter names the video. The error log uses paramValue as its key.
     */
    private suspend fun <T: InflatableStream<*>> fetchVodStream(paramKey: String, paramValue: String, count: Int, transformer: (NCPVideoStream) -> T): T {
        return withContext(Dispatchers.IO) {
            val path = getUriBuilder()
                .appendQueryParameter(paramKey, paramValue)
                .appendQueryParameter("id", "episode-recommendation")
                .appendQueryParameter("hasOrigin", true.toString())
                .appendQueryParameter("count", count.toString())
                .build()
                .toString()

            try {
                val result = client.suspendGet(path) as JSONObject

                // The response is parsed through the episodeRecommendation field, and hasOrigin is
                // always sent as true.
                return@withContext transformer(result.toNCPVideoStream("episodeRecommendation"))
            } catch (e: HttpError) {
                logNcpApiError(path, paramValue, e)

                throw e
            }
        }
    }

    override suspend fun <T> fetchCurrentProgram(transformer: (NCPVideo) -> T): T {
        return withContext(Dispatchers.IO) {
            val path = getUriBuilder()
                .appendQueryParameter("id", "current-program")
                .build()
                .toString()

            try {
                val result = client.suspendGet(path) as JSONObject

                with(result.getJSONObject("data")) {
                    // Only the first video of currentProgram is used. An empty videos array makes
                    // getJSONObject(0) throw a JSONException, which is not caught here.
                    return@withContext transformer(
                        getJSONObject("currentProgram").getJSONArray("videos").getJSONObject(0).toNCPVideo()
                    )
                }
            } catch (e: HttpError) {
                logNcpApiError(path, "current-program", e)

                throw e
            }
        }
    }

    override suspend fun <T> fetchCategoryVideoList(
        alias: String?,
        uuid: String?,
        start: Int,
        count: Int,
        titleReceiver: ((String) -> Unit)?,
        transformer: (NCPVideo) -> T
    ): List<T> {
        return withContext(Dispatchers.IO) {
            // alias and uuid are each added only when non-null, so a request can carry both of
            // them or neither.
            val path = getUriBuilder()
                .appendQueryParameter("id", "channel-content")
                .also {
                    if (alias != null) {
                        it.appendQueryParameter("alias", alias)
                    }
                    if (uuid != null) {
                        it.appendQueryParameter("uuid", uuid)
                    }
                }
                .appendQueryParameter("start", start.toString())
                .appendQueryParameter("count", count.toString())
                .build()
                .toString()

            try {
                val result = client.suspendGet(path) as JSONObject

                with(result.getJSONObject("data")) {
                    val channelContent = getJSONObject("channelContent")

                    // The channel is parsed once and handed to every video's toNCPVideo call.
                    val abuChannel = channelContent.toABUChannel()

                    // titleReceiver is invoked on the IO dispatcher, before the videos are mapped.
                    // It is skipped when name is absent or when no receiver is given.
                    channelContent.optStringNullable("name")?.let { titleReceiver?.invoke(it) }

                    // return@with yields the list from the with block, and that list becomes the
                    // withContext result.
                    return@with channelContent
                        .getJSONArray("videos")
                        .mapSafely { jsonObject ->
                            transformer(jsonObject.toNCPVideo(abuChannel))
                        }
                }
            } catch (e: HttpError) {
                logNcpApiError(path, "channel-content", e)

                throw e
            }
        }
    }

    /**
     * An empty device selects the create() overload without a device argument. Both branches then
     * get the same saved_query path plus the namespace and version parameters.
     */
    private fun getUriBuilder(device: String = "") = if (device.isEmpty()) {
        BasicUriBuilder.create()
    } else {
        BasicUriBuilder.create(device = device)
    }
        .path("/api/v1/video/gql/saved_query")
        .appendQueryParameter("namespace", "video")
        .appendQueryParameter("version", "v1")

    /**
     * The message combines the HTTP status code, the full request path and a caller-chosen key,
     * and is logged at error level under TAG.
     */
    private fun logNcpApiError(path: String, key: String, httpError: HttpError) {
        "logNcpApiError for ${httpError.statusCode} | path: $path | key: $key".let {
            Log.e(TAG, it)
        }
    }

    private companion object {
        private const val TAG = "NcpVideoRepositoryImpl"
    }
}

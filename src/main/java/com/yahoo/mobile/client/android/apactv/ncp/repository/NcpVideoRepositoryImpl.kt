/*
 * Fetches video streams and video metadata from a saved-query video API through one JSON HTTP
 * client, running each request on the IO dispatcher. Each public fetch starts from the shared
 * saved-query URL, adds an id naming the query plus its own parameters, parses the JSON reply with
 * a model converter, and passes the result to a transformer supplied by the caller. Inflation
 * takes a snapshot of ids from a stream that are not yet loaded, requests their metadata in one
 * call, and writes the transformed videos back into the stream. Every HttpError is logged, sent to
 * telemetry for some status codes, and then rethrown.
 */
package com.yahoo.mobile.client.android.apactv.ncp.repository

import android.net.Uri
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.core.network.BasicUriBuilder
import com.yahoo.mobile.client.android.abu.core.network.HttpError
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClient
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.abu.core.network.suspendGet
import com.yahoo.mobile.client.android.abu.core.telemetry.ApiRequestMethod
import com.yahoo.mobile.client.android.abu.core.telemetry.CommonEvent
import com.yahoo.mobile.client.android.abu.core.telemetry.LogLevel
import com.yahoo.mobile.client.android.abu.core.telemetry.TelemetryLogUtil
import com.yahoo.mobile.client.android.abu.core.utils.map
import com.yahoo.mobile.client.android.apactv.ApacTvHostProvider
import com.yahoo.mobile.client.android.apactv.ncp.model.InflatableStream
import com.yahoo.mobile.client.android.apactv.ncp.model.NCPP13nStream
import com.yahoo.mobile.client.android.apactv.ncp.model.NCPVideo
import com.yahoo.mobile.client.android.apactv.ncp.model.NCPVideoStream
import com.yahoo.mobile.client.android.apactv.ncp.model.toNCPP13nStream
import com.yahoo.mobile.client.android.apactv.ncp.model.toNCPVideo
import com.yahoo.mobile.client.android.apactv.ncp.model.toNCPVideoStream
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val TAG = "NcpVideoRepositoryImpl"

class NcpVideoRepositoryImpl : NcpVideoRepository {

    /**
     * Created once per repository instance and shared by every request below, all aimed at the
     * configured media host.
     */
    val client: JsonHttpClient = JsonHttpClientFactory.createClient(
        host = ApacTvHostProvider.ncpAbuMediaHost,
    )

    private fun getUriBuilder(): Uri.Builder {
        // Every request URL is built from this base, with namespace=video and version=v1 already
        // set; callers append the id of the saved query and its own parameters.
        return BasicUriBuilder.create(withoutVersion = true)
            .path("/api/v1/video/gql/saved_query")
            .appendQueryParameter("namespace", "video")
            .appendQueryParameter("version", "v1")
    }

    private fun logNcpApiError(urlPath: String, mediaId: String, e: HttpError) {
        Log.e(TAG, "logNcpApiError for ${e.statusCode} | path: $urlPath | key: $mediaId")
        // Only 404 and 504 reach telemetry, as warnings with the key in the message field; any
        // other status is written to the log only.
        if (e.statusCode == 404 || e.statusCode == 504) {
            TelemetryLogUtil.logApiTelemetry(
                logLevel = LogLevel.WARN,
                event = CommonEvent.API_FAIL,
                apiUrl = urlPath,
                requestMethod = ApiRequestMethod.GET,

                params = mutableMapOf(
                    Yi13nParam.ERROR_CODE to e.statusCode.toString(),
                    Yi13nParam.MESSAGE to mediaId
                )
            )
        }
    }

    override suspend fun <T : InflatableStream<*>> fetchP13nStream(
        maxFetchCount: Int,
        configType: String,
        transformer: (NCPP13nStream) -> T,
    ): T = withContext(Dispatchers.IO) {
        // For example, configType "home" and maxFetchCount 20 add id=video-personalization,
        // configType=home and count=20 after the base parameters.
        val urlPath = getUriBuilder()
            .appendQueryParameter("id", "video-personalization")
            .appendQueryParameter("configType", configType)
            .appendQueryParameter("count", maxFetchCount.toString())
            .build()
            .toString()
        try {
            val result = client.suspendGet(urlPath)
            transformer(result.toNCPP13nStream())
        } catch (e: HttpError) {
            // The configType is the key reported here, because this query has no media id.
            logNcpApiError(urlPath, configType, e)
            throw e
        }
    }

    /**
     * Reads data.currentProgram.videos and converts only its first entry; a missing key or an
     * empty videos array makes the parse throw, and that exception is not handled by the HttpError
     * catch below.
     */
    override suspend fun <T> fetchCurrentProgram(transformer: (NCPVideo) -> T): T = withContext(Dispatchers.IO) {
        val urlPath = getUriBuilder()
            .appendQueryParameter("id", "current-program")
            .build()
            .toString()
        try {
            val result = client.suspendGet(urlPath)
            // Only the first video of the current program is used.
            transformer(
                result.getJSONObject("data").getJSONObject("currentProgram")
                    .getJSONArray("videos").getJSONObject(0).toNCPVideo()
            )
        } catch (e: HttpError) {
            logNcpApiError(urlPath, "current-program", e)
            throw e
        }
    }

    override suspend fun <T : InflatableStream<*>> fetchVodStreamByAlias(
        videoAlias: String,
        count: Int,
        transformer: (NCPVideoStream) -> T,
    ): T = withContext(Dispatchers.IO) {
        // Same related-video query as fetchVodStreamById, except that the video is selected by
        // alias rather than by uuid; hasOrigin=true is sent with both.
        val urlPath = getUriBuilder()
            .appendQueryParameter("alias", videoAlias)
            .appendQueryParameter("id", "video-related")
            .appendQueryParameter("hasOrigin", "true")
            .appendQueryParameter("count", count.toString())
            .build()
            .toString()

        try {
            val result = client.suspendGet(urlPath)
            transformer(result.toNCPVideoStream())
        } catch (e: HttpError) {
            logNcpApiError(urlPath, videoAlias, e)
            throw e
        }
    }

    override suspend fun <T : InflatableStream<*>> fetchVodStreamById(
        videoId: String,
        count: Int,
        transformer: (NCPVideoStream) -> T,
    ): T = withContext(Dispatchers.IO) {
        val urlPath = getUriBuilder()
            .appendQueryParameter("uuid", videoId)
            .appendQueryParameter("id", "video-related")
            .appendQueryParameter("hasOrigin", "true")
            .appendQueryParameter("count", count.toString())
            .build()
            .toString()
        try {
            val result = client.suspendGet(urlPath)
            transformer(result.toNCPVideoStream())
        } catch (e: HttpError) {
            logNcpApiError(urlPath, videoId, e)
            throw e
        }
    }

    /**
     * Inflate unInflated contents in [inflatableStream], and update inflated contents.
     *
     * Inflate logic: Take [count] items from [InflatableStream.unInflatedContents].
     * Then fetch the video metadata of those items for getting the inflate data.
     *
     * @return true if inflation is successful.
     */
    override suspend fun <T> inflate(
        inflatableStream: InflatableStream<T>,
        count: Int,
        offset: Int,
        transformer: (NCPVideo) -> T
    ): Boolean = withContext(Dispatchers.IO) {
        // Returns false at once when the stream has nothing left to inflate, so no request is
        // made.
        if (inflatableStream.unInflatedContents.isEmpty()) {
            return@withContext false
        }

        // The snapshot, taken with count, fixes which ids this call inflates, and the same list is
        // later handed back to the stream.
        val unInflatedSnapshot = inflatableStream.getSnapshotOfUnInflated(count)

        if (unInflatedSnapshot.isEmpty()) {
            return@withContext false
        }

        // Calls the private overload below, which fetches the metadata for exactly the snapshot
        // ids.
        val inflateResponse = inflate(unInflatedSnapshot)
        if (inflateResponse.isNotEmpty()) {
            // Passing the snapshot lets the stream match the new inflated items against the ids
            // that were requested.
            inflatableStream.updateInflatedContents(
                inflateResponse.map {
                    transformer(it)
                },
                unInflatedSnapshot
            )
            true
        } else {
            // An empty metadata reply leaves the stream unchanged and reports failure.
            false
        }
    }

    private suspend fun inflate(unInflatedEntities: List<String>): List<NCPVideo> {
        val urlPath = getUriBuilder()
            .appendQueryParameter("id", "video-meta")
            .appendQueryParameter(
                "uuids",
                unInflatedEntities.joinToString(separator = "\",\"", prefix = "[\"", postfix = "\"]")
            )
            .build()
            .toString()

        try {
            val result = client.suspendGet(urlPath)

            return result.getJSONObject("data")
                .getJSONArray("videos")
                .map {
                    it.toNCPVideo()
                }
        } catch (e: HttpError) {
            // The key logged is the list's string form, such as [a, b].
            logNcpApiError(urlPath, unInflatedEntities.toString(), e)
            throw e
        }
    }
}

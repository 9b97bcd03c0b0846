package com.yahoo.mobile.client.android.abu.common.cg

import android.net.Uri
import com.yahoo.mobile.client.android.abu.common.cg.model.CGPagination
import com.yahoo.mobile.client.android.abu.common.cg.model.mysterio.CGImageTransformInput
import com.yahoo.mobile.client.android.abu.common.cg.model.mysterio.toJsonArray
import com.yahoo.mobile.client.android.abu.common.network.HttpResponse
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClientFactory
import java.security.MessageDigest
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Builds and sends content gateway (CG) requests. A request is a persisted query: the extensions
 * name the query by its sha256 hash, the variables carry its inputs. It is sent as a JSON POST of
 * {"variables": ..., "extensions": ...} to [host] + [PATH].
 *
 * The gateway base URL is a setting: [host] starts from the system property [HOST_PROPERTY] (or
 * [DEFAULT_HOST]) and may be set at start-up to point the app at another gateway.
 */
object CGRequestFactory {

    const val HOST_PROPERTY = "cg.host"
    const val DEFAULT_HOST = "https://cg-gateway.example"
    const val PATH = "/api/graphql"

    private const val PERSISTED_QUERY_VERSION = 1

    private const val QUERY_TW_EDITORIAL_LIST = "twEditorialList"
    private const val QUERY_TW_PLACEMENT_PNR_LIST = "twPlacementPnRList"
    private const val QUERY_AI_NEWS_STORIES = "aiNewsStoriesV2"
    private const val QUERY_AI_NEWS_STORY_BY_ARTICLE = "aiNewsStoryByArticleV2"
    private const val QUERY_URL_TO_UUID = "assetLookup"

    /** Base URL (scheme and host, optionally a port) of the content gateway. */
    @Volatile
    var host: String = System.getProperty(HOST_PROPERTY) ?: DEFAULT_HOST

    /**
     * True when the url points at the content gateway host; such urls carry a CG request in their
     * "variables" and "extensions" query parameters.
     */
    fun isCGHost(url: String): Boolean {
        val urlHost = Uri.parse(url).host ?: return false
        return urlHost == Uri.parse(host).host
    }

    /**
     * Reads a CG request from a gateway url whose "variables" and "extensions" query parameters
     * hold JSON objects. Null when either is missing or is not a JSON object, or when the query is
     * blocked.
     */
    fun create(url: String): CGRequest? {
        val uri = Uri.parse(url)
        return try {
            val extensions = JSONObject(uri.getQueryParameter("extensions") ?: return null)
            val variables = JSONObject(uri.getQueryParameter("variables") ?: return null)
            val hash = extensions.optJSONObject("persistedQuery")?.optString("sha256Hash").orEmpty()
            if (CGFeatureControl.isPQBlocked(hash)) null else CGRequest(extensions, variables)
        } catch (e: JSONException) {
            null
        }
    }

    /**
     * The request for the page after [prevRequest], or null when the pagination says there is none.
     * The extensions are kept; only the variables change.
     */
    fun createNextRequest(prevRequest: CGRequest, pagination: CGPagination): CGRequest? =
        pagination.createNextRequestVariable(prevRequest.variables)?.let {
            CGRequest(prevRequest.extensions, it)
        }

    fun createTwEditorialListRequest(
        listId: String,
        snippetCount: Int,
        imageTransforms: List<CGImageTransformInput>
    ): CGRequest? = createRequest(QUERY_TW_EDITORIAL_LIST, JSONObject().apply {
        put("listId", listId)
        put("snippetCount", snippetCount)
        put("imageTransforms", imageTransforms.toJsonArray())
    })

    fun createTwPlacementPnRListRequest(
        placementId: String,
        start: Int,
        imageTransforms: List<CGImageTransformInput>,
        count: Int
    ): CGRequest? = createRequest(QUERY_TW_PLACEMENT_PNR_LIST, JSONObject().apply {
        put("placementId", placementId)
        put("start", start)
        put("count", count)
        put("imageTransforms", imageTransforms.toJsonArray())
    })

    fun createAiNewsStoriesRequest(offset: Int, limit: Int): CGRequest? =
        createRequest(QUERY_AI_NEWS_STORIES, JSONObject().apply {
            put("offset", offset)
            put("limit", limit)
        })

    fun createAiNewsStoryByArticleRequest(idList: List<String>): CGRequest? =
        createRequest(QUERY_AI_NEWS_STORY_BY_ARTICLE, JSONObject().apply {
            put("articleIds", JSONArray(idList))
        })

    fun createUrlToUuidRequest(url: String): CGRequest? =
        createRequest(QUERY_URL_TO_UUID, JSONObject().apply {
            put("url", url)
        })

    /**
     * Sends the request and returns the raw response.
     */
    suspend fun make(cgRequest: CGRequest, closeConnectionAfterCompleted: Boolean = false): HttpResponse {
        val body = JSONObject().apply {
            put("variables", cgRequest.variables)
            put("extensions", cgRequest.extensions)
        }
        return JsonHttpClientFactory.createClient(host, true)
            .suspendRawPost(PATH, body, closeConnectionAfterCompleted)
    }

    /**
     * Sends the request and returns the response body as a JSON object; throws when the body is
     * empty or not JSON.
     */
    suspend fun get(cgRequest: CGRequest): JSONObject {
        val body = make(cgRequest).getBody() ?: throw IllegalStateException("Empty CG response")
        return JSONObject(body)
    }

    /**
     * Null when the query's hash is on the remote block list.
     */
    private fun createRequest(queryName: String, variables: JSONObject): CGRequest? {
        val hash = sha256(queryName)
        if (CGFeatureControl.isPQBlocked(hash)) {
            return null
        }
        val extensions = JSONObject().put(
            "persistedQuery",
            JSONObject()
                .put("version", PERSISTED_QUERY_VERSION)
                .put("sha256Hash", hash)
        )
        return CGRequest(extensions, variables)
    }

    private fun sha256(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}

/*
 * Wraps the bookmark service's HTTP endpoints: saved-state queries, paged listing, and insert,
 * update and delete. Every call builds its URL with BasicUriBuilder and sends it through the
 * client from getClient, which is obtained anew on each call. The JSON reply is then parsed by the
 * private extension functions at the bottom. Write calls first fetch a crumb with a separate
 * request and build their URL with it, so each write makes two requests. All methods block and are
 * meant for worker threads.
 */
package com.yahoo.mobile.client.android.curation.bookmark

import androidx.annotation.WorkerThread
import com.yahoo.mobile.client.android.abu.core.network.BasicUriBuilder
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClientUtils
import com.yahoo.mobile.client.android.abu.core.utils.anyMatch
import com.yahoo.mobile.client.android.abu.core.utils.map
import com.yahoo.mobile.client.android.curation.bookmark.model.BookmarkData
import com.yahoo.mobile.client.android.curation.bookmark.model.BookmarkQueryResult
import com.yahoo.mobile.client.android.curation.bookmark.model.InsertBookmarkData
import com.yahoo.mobile.client.android.curation.bookmark.model.MySave
import com.yahoo.mobile.client.android.curation.bookmark.model.toMySave
import com.yahoo.mobile.client.android.curation.bookmark.model.toBookmarkQueryResult
import org.json.JSONArray
import org.json.JSONObject

object BookmarkApiClient {

    @WorkerThread
    fun getState(uuid: String): Boolean {
        val url = BasicUriBuilder.create()
            .path(PATH_QUERY_STATE)
            .appendQueryParameter("fields", "uuid")
            .appendQueryParameter("uuid", uuid)
            .toString()

        // True only when an entry in the reply's bookmarks.result array has exactly this uuid; the
        // query asks only for the uuid field.
        return JsonHttpClientUtils.getOrThrowHttpError(getClient(), url).containsId(uuid)
    }

    @WorkerThread
    fun getState(uuidSet: Collection<String>): BookmarkQueryResult {
        val url = BasicUriBuilder.create()
            .path(PATH_QUERY_STATE)
            .appendQueryParameter("fields", "uuid")
            .apply {
                // Adds one uuid parameter per id, so {a, b} gives uuid=a&uuid=b; an empty
                // collection sends no uuid parameter.
                uuidSet.forEach {
                    appendQueryParameter("uuid", it)
                }
            }
            .toString()

        // The requested ids are passed to the parser along with the reply to build the result.
        return JsonHttpClientUtils.getOrThrowHttpError(getClient(), url).toBookmarkQueryResult(uuidSet)
    }

    @WorkerThread
    fun getBookmarkDataList(start: Int, count: Int, type: BookmarkType): List<BookmarkData> {
        val url = BasicUriBuilder.create()
            .path(PATH_GET_LIST)
            .appendQueryParameter("offset", start.toString())
            .appendQueryParameter("count", count.toString())
            .appendQueryParameter("type", type.toQueryParam())
            .toString()

        // Reads only the first element of bookmarkList.result; an empty result array makes
        // getJSONObject(0) throw a JSONException.
        return JsonHttpClientUtils.getOrThrowHttpError(getClient(), url).toBookmarkDataList()
    }

    /**
     * One page of the user's saved items of the given types; isCompacted asks for the short form
     * of each item.
     */
    @WorkerThread
    fun getBookmarkList(offset: Int, count: Int, types: Set<BookmarkType>, isCompacted: Boolean = false): MySave {
        val url = BasicUriBuilder.create()
            .path(PATH_GET_LIST)
            .appendQueryParameter("offset", offset.toString())
            .appendQueryParameter("count", count.toString())
            .apply {
                // Each type adds its own repeated type parameter, in the same way as the uuids in
                // getState.
                types.forEach {
                    appendQueryParameter("type", it.toQueryParam())
                }
            }
            .appendQueryParameter("compact", isCompacted.toString())
            .toString()

        return JsonHttpClientUtils.getOrThrowHttpError(getClient(), url).toMySave()
    }

    @WorkerThread
    fun insert(data: InsertBookmarkData): Set<String> {
        // A single item goes through the batch path as a one-element JSON array.
        return insert(setOf(data))
    }

    @WorkerThread
    fun insert(data: Set<InsertBookmarkData>): Set<String> {
        // The crumb is fetched before the body is built, so a failed crumb request ends the insert
        // before any POST is sent.
        val url = BasicUriBuilder.createWithCrumb(getCrumb())
            .path(PATH_INSERT)
            .toString()
        val jsonArray = JSONArray().apply {
            data.forEach {
                put(it.toJSONObject())
            }
        }

        // Returns the uuids listed in the reply's bookmarks.result, with duplicates collapsed by
        // toSet.
        return JsonHttpClientUtils.postOrThrowHttpError(getClient(), url, jsonArray).toIdSet()
    }

    @WorkerThread
    fun delete(uuid: String): Set<String> {
        return delete(setOf(uuid))
    }

    @WorkerThread
    fun update(data: InsertBookmarkData): Set<String> {
        val url = BasicUriBuilder.createWithCrumb(getCrumb())
            .path(PATH_UPDATE)
            .toString()

        // Unlike insert, update posts a single JSON object rather than an array, and uses the
        // singular update path.
        return JsonHttpClientUtils.postOrThrowHttpError(getClient(), url, data.toJSONObject()).toIdSet()
    }

    @WorkerThread
    fun delete(uuidSet: Collection<String>): Set<String> {
        val url = BasicUriBuilder.createWithCrumb(getCrumb())
            .path(PATH_DELETE)
            .apply {
                uuidSet.forEach {
                    appendQueryParameter("uuid", it)
                }
            }
            .toString()

        // The ids go as repeated uuid query parameters of a DELETE request, and the reply's uuids
        // come back as a set.
        return JsonHttpClientUtils.deleteOrThrowHttpError(getClient(), url).toIdSet()
    }

    @WorkerThread
    private fun getCrumb(): String {
        // The crumb is the raw response body of the crumb path; a null body becomes a
        // RuntimeException.
        return JsonHttpClientUtils.getRawOrThrowHttpError(getClient(), PATH_CRUMB)
            ?: throw RuntimeException("unable to get crumb")
    }

    private fun getClient() = JsonHttpClientFactory.createClient("https://bookmarks.example", true)

    private fun JSONObject.toBookmarkDataList(): List<BookmarkData> {
        return getJSONObject("bookmarkList").getJSONArray("result").getJSONObject(0)
            .getJSONArray("bookmarks").map { BookmarkData(it as JSONObject) }
    }

    private fun JSONObject.containsId(uuid: String) =
        getJSONObject("bookmarks").getJSONArray("result").anyMatch { (it as JSONObject).getString("uuid") == uuid }

    /**
     * getString throws if any entry lacks uuid, so one malformed entry fails the whole call.
     */
    private fun JSONObject.toIdSet(): Set<String> =
        getJSONObject("bookmarks").getJSONArray("result").map { (it as JSONObject).getString("uuid") }.toSet()
}

/**
 * Query, insert and delete share one path and differ only by HTTP method, while update uses its
 * own singular path.
 */
private const val PATH_GET_LIST = "/v1/curation/user/bookmarks/search"
private const val PATH_QUERY_STATE = "/v1/curation/user/bookmarks"
private const val PATH_INSERT = "/v1/curation/user/bookmarks"
private const val PATH_DELETE = "/v1/curation/user/bookmarks"
private const val PATH_CRUMB = "/v1/curation/getcrumb"
private const val PATH_UPDATE = "/v1/curation/user/bookmark"

/*
 * Each call builds a saved-query URL with buildQueryUrl from a query id and its arguments. It
 * sends the request through a new cookie-carrying JSON client for the configured host and reads
 * data from the answer. Writes post a JSON body and read data.result as a boolean. Reads fetch an
 * array or object and turn it into follow models through the model converters. Host and namespace
 * are read from PCTSdk.sConfig on every call, so the SDK config must be set before any request.
 */
package com.valsatec.android.podcast.follow.repository

import android.net.Uri
import com.valsatec.android.podcast.core.PCTSdk
import com.valsatec.android.podcast.core.network.JsonHttpClientFactory
import com.valsatec.android.podcast.follow.model.FollowType
import com.valsatec.android.podcast.follow.model.FollowedItem
import com.valsatec.android.podcast.follow.model.FollowedItemInput
import com.valsatec.android.podcast.follow.model.FollowedItemUpdateInput
import com.valsatec.android.podcast.follow.model.MyFollowing
import com.valsatec.android.podcast.follow.model.RecommendedFollowedItem
import com.valsatec.android.podcast.follow.model.toFollowType
import com.valsatec.android.podcast.follow.model.toFollowedItemList
import com.valsatec.android.podcast.follow.model.toFollowingCount
import com.valsatec.android.podcast.follow.model.toMyFollowing
import com.valsatec.android.podcast.follow.model.toRecommendedFollowedItems
import com.valsatec.android.podcast.follow.model.toRequestBody
import org.json.JSONObject

/**
 * Client of the follow service: the saved GraphQL queries of the follow namespace
 * ([com.valsatec.android.podcast.core.PCTNetworkConfig.followApiNameSpace]) on the SDK's API host.
 * Requests go with the user's cookies; every answer carries its value under `data.result`.
 */
class FollowApiClient {

    /**
     * This is a getter rather than a stored value, so a change to the network config reaches the
     * next request.
     */
    private val apiHost: String
        get() = PCTSdk.sConfig.networkConfig.host

    /**
     * A new client is made for every request rather than kept and reused.
     */
    private fun client() = JsonHttpClientFactory.createClient(apiHost, withCookies = true)

    suspend fun createFollowedItem(itemInput: FollowedItemInput): Boolean {
        // A missing data object throws JSONException. A missing result counts as false.
        return client().suspendPost(buildQueryUrl(mapOf("id" to "createFollowedItem")), itemInput.toRequestBody())
            .getJSONObject("data")
            .optBoolean("result", false)
    }

    suspend fun deleteFollowedItem(itemId: String, type: FollowType): Boolean {
        // The input nests as templateVariableValues.followedItemDeleteInput, holding the item id
        // and the type's wire value.
        val body = JSONObject().apply {
            put("templateVariableValues", JSONObject().apply {
                put("followedItemDeleteInput", JSONObject().apply {
                    put("id", itemId)
                    put("type", type.value)
                })
            })
        }
        return client().suspendPost(buildQueryUrl(mapOf("id" to "deleteFollowedItem")), body)
            .getJSONObject("data")
            .optBoolean("result", false)
    }

    suspend fun updateFollowedItem(itemInput: FollowedItemUpdateInput): Boolean? {
        val data = client().suspendPost(buildQueryUrl(mapOf("id" to "updateFollowedItem")), itemInput.toRequestBody())
            .getJSONObject("data")
        // Unlike create and delete, an absent or null result comes back as null rather than false.
        // This lets a caller tell no answer apart from a refusal. A result that is not a boolean
        // throws.
        return if (data.isNull("result")) null else data.getBoolean("result")
    }

    /**
     * The follow state of one item for the current user; null when the service knows no such item.
     */
    suspend fun getConfirmation(itemId: String): FollowedItem? {
        // The query asks for this one id and the result is still filtered by id. The first match
        // is taken, and an empty array gives null.
        return client().suspendGet(buildQueryUrl(mapOf("id" to "followedItems", "ids" to itemId)))
            .getJSONObject("data")
            .getJSONArray("result")
            .toFollowedItemList()
            .firstOrNull { it.id == itemId }
    }

    /**
     * The number of followers of one item; throws when the answer has no count for it.
     */
    suspend fun getCount(itemId: String): Int {
        val result = client().suspendGet(buildQueryUrl(mapOf("id" to "followingCounts", "ids" to itemId)))
            .getJSONObject("data")
            .getJSONArray("result")
        // Each returned count is scanned for the asked id. For example, an entry for "a" with
        // count 3 returns 3 when asked for "a", but asked for "b" the loop ends at the throw.
        for (i in 0 until result.length()) {
            val count = result.getJSONObject(i).toFollowingCount()
            if (count.id == itemId) return count.count
        }
        throw NoSuchElementException("no following count for $itemId")
    }

    suspend fun getMyFollowing(offset: Int, count: Int, site: String?, types: List<FollowType>): MyFollowing {
        // A linked map keeps the URL parameters in the order id, offset, count, types. site is
        // added last, and only when given. Types are joined by commas, so an empty list sends an
        // empty types value.
        val args = linkedMapOf(
            "id" to "myFollowing",
            "offset" to offset.toString(),
            "count" to count.toString(),
            "types" to types.joinToString(",", transform = typeValue)
        )
        site?.let { args["site"] = it }
        return client().suspendGet(buildQueryUrl(args))
            .getJSONObject("data")
            .getJSONObject("result")
            .toMyFollowing()
    }

    /**
     * Recommended items by type: `data.result` holds one array per type value.
     */
    suspend fun getRecommendedFollowedItems(): Map<FollowType, List<RecommendedFollowedItem>> {
        val result = client().suspendGet(buildQueryUrl(mapOf("id" to "recommendedFollowedItems")))
            .getJSONObject("data")
            .getJSONObject("result")
        val map = LinkedHashMap<FollowType, List<RecommendedFollowedItem>>()
        // A key that toFollowType rejects with IllegalArgumentException is skipped, so an unknown
        // type leaves the map instead of failing the whole call. If two keys give the same type,
        // the later one wins.
        for (key in result.keys()) {
            val type = try {
                key.toFollowType()
            } catch (e: IllegalArgumentException) {
                continue
            }
            map[type] = result.getJSONArray(key).toRecommendedFollowedItems()
        }
        return map
    }

    /**
     * Only the path and query are built here, with no scheme or host; the host goes to the client
     * instead. Uri.Builder encodes each value. For example:
     * /api/v1/gql/saved_query?namespace=...&version=v1&id=myFollowing&offset=0&count=...
     */
    private fun buildQueryUrl(params: Map<String, String>): String {
        val config = PCTSdk.sConfig.networkConfig
        val builder = Uri.Builder()
            .path("/api/v1/gql/saved_query")
            .appendQueryParameter("namespace", config.followApiNameSpace)
            .appendQueryParameter("version", "v1")
        for ((key, value) in params) {
            builder.appendQueryParameter(key, value)
        }
        return builder.toString()
    }

    companion object {
        /** The wire form of a type, as the service's `types` parameter lists them. */
        private val typeValue: (FollowType) -> CharSequence = { type -> type.value }
    }
}

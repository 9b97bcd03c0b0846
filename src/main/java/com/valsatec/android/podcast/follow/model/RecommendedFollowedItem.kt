/*
 * Parses recommended items from JSON; unlike the followed-item parsers, a single malformed element
 * fails the whole list rather than being skipped.
 */
package com.valsatec.android.podcast.follow.model

import com.valsatec.android.podcast.core.network.JSONUtil
import org.json.JSONArray
import org.json.JSONObject

data class RecommendedFollowedItem(
    val id: String,
    val type: FollowType,
    val displayName: String,
    val imageUrl: String?,
    val followingCount: Int
)

internal fun JSONObject.toRecommendedFollowedItem(): RecommendedFollowedItem {
    val id = getString("id")
    val type = getString("type").toFollowType()
    val displayName = getString("displayName")
    val imageUrl = JSONUtil.getString(this, "imageUrl")
    /**
     * Not coerced as in toMyFollowedItem, so a count of 0 stays 0.
     */
    val followingCount = getInt("followingCount")
    return RecommendedFollowedItem(
        id,
        type,
        displayName,
        imageUrl,
        followingCount
    )
}

internal fun JSONArray.toRecommendedFollowedItems(): List<RecommendedFollowedItem> {
    val items = mutableListOf<RecommendedFollowedItem>()
    for (i in 0 until length()) {
        // No per-element catch: a JSONException from any element, or from a non-object element,
        // propagates out of the loop.
        items.add(getJSONObject(i).toRecommendedFollowedItem())
    }
    return items
}

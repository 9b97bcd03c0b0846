/*
 * Parses one followed item from JSON into MyFollowedItem, throwing JSONException for a missing
 * required field or an unrecognized frequency so that toMyFollowing can drop that item.
 */
package com.valsatec.android.podcast.follow.model

import com.valsatec.android.podcast.core.network.JSONUtil
import org.json.JSONException
import org.json.JSONObject
import kotlin.ranges.coerceAtLeast

data class MyFollowedItem(
    val id: String,
    val type: FollowType,
    val displayName: String,
    val alias: String?,
    val imageUrl: String?,
    val followingCount: Int,
    val notificationFrequency: NotificationFrequency
)

internal fun JSONObject.toMyFollowedItem(): MyFollowedItem {
    val id = getString("id")
    val type = getString("type").toFollowType()
    val displayName = getString("displayName")
    val alias = JSONUtil.getString(this, "alias")
    val imageUrl = JSONUtil.getString(this, "imageUrl")
    /**
     * Counts below 1 are raised to 1: 0 or -3 become 1, while 5 stays 5.
     */
    val followingCount = getInt("followingCount").coerceAtLeast(1)
    /**
     * valueOf matches names exactly and case-sensitively, so "always" fails; rethrowing as
     * JSONException keeps a single failure type for callers.
     */
    val notificationFrequency = try {
        NotificationFrequency.valueOf(getString("notificationFrequency"))
    } catch (e: IllegalArgumentException) {
        throw JSONException("Unknown notificationFrequency")
    }
    return MyFollowedItem(
        id,
        type,
        displayName,
        alias,
        imageUrl,
        followingCount,
        notificationFrequency
    )
}

/*
 * Pairs an id with a count parsed from JSON; a missing or non-numeric field throws JSONException.
 */
package com.valsatec.android.podcast.follow.model

import org.json.JSONObject

data class FollowingCount(
    val id: String,
    val count: Int
)

internal fun JSONObject.toFollowingCount(): FollowingCount {
    val id = getString("id")
    val count = getInt("count")
    return FollowingCount(
        id,
        count
    )
}

/*
 * Parses a page of followed items plus nextOffset and total; a missing or mistyped items,
 * nextOffset or total field throws, but bad individual items do not.
 */
package com.valsatec.android.podcast.follow.model

import org.json.JSONException
import org.json.JSONObject

data class MyFollowing(
    val items: List<MyFollowedItem>,
    val nextOffset: Int,
    val total: Int
)

internal fun JSONObject.toMyFollowing(): MyFollowing {
    val jsonArray = getJSONArray("items")
    val nextOffset = getInt("nextOffset")
    val total = getInt("total")
    val items = mutableListOf<MyFollowedItem>()
    for (i in 0 until jsonArray.length()) {
        try {
            // So items may be shorter than the array: three entries with one unknown frequency
            // yield two items, while total is left unchanged.
            val myFollowedItem = jsonArray.getJSONObject(i).toMyFollowedItem()
            items.add(myFollowedItem)
        } catch (_: JSONException) {
            // Items that fail to parse are skipped
        }
    }

    return MyFollowing(
        items,
        nextOffset,
        total
    )
}

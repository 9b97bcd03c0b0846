@file:JvmName("FollowedItemKt")

package com.valsatec.android.podcast.follow.model

import org.json.JSONArray
import org.json.JSONException

/**
 * Convenient Kotlin extension functions to help convert stuff
 */

fun JSONArray.toFollowedItemList(): List<FollowedItem> {
    val list = mutableListOf<FollowedItem>()
    // Each element is parsed on its own so one malformed entry does not drop the rest.
    for (index in 0 until this.length()) {
        try {
            val item = this.getJSONObject(index)
            // NotificationFrequency.valueOf throws IllegalArgumentException on an unknown name,
            // so that exception is caught too and only that entry is skipped.
            val followedItem = FollowedItem(
                item.getString("id"),
                item.getBoolean("isFollowed"),
                NotificationFrequency.valueOf(item.getString("notificationFrequency"))
            )
            list.add(followedItem)
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }
    return list
}

/*
 * Turns a JSON array of category objects into VideoStreamCategory values; if any exception escapes
 * the mapping, the caller gets an empty list instead.
 */
@file:JvmName("VideoStreamCategoryEntryDataKt")

package com.yahoo.mobile.client.android.oldpilot.tv.stream.adapterdata

import com.yahoo.mobile.client.android.abu.common.utils.mapSafely
import org.json.JSONArray
import org.json.JSONObject

/**
 * Parse JSONObject to VideoStreamCategory
 */
private fun JSONObject.toVideoStreamCategory(): VideoStreamCategory {
    // getString and getLong throw JSONException when a key is absent, so id, name and space_id are
    // required.
    val id = getString("id")
    val displayName = getString("name")
    val spaceId = getLong("space_id")
    val iconUrl = optString("icon", "")
    return VideoStreamCategory(id, displayName, spaceId, iconUrl)
}

/**
 * Convert JSONArray to List<VideoStreamCategory>, empty on failure
 */
fun JSONArray.toVideoStreamCategories(): List<VideoStreamCategory> {
    return try {
        mapSafely { it.toVideoStreamCategory() }
    } catch (e: Exception) {
        emptyList()
    }
}

/*
 * Builds a map of buckets keyed by widget id from a JSON array, skipping entries that are not
 * objects or lack fields.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland

import org.json.JSONArray
import org.json.JSONObject

private fun JSONObject.toNewslandBucket(): NewslandBucket? {
    val widgetID = optString("widgetID")
    val type = optString("type")
    val api = optString("api")
    // optString returns an empty string for a missing key, so an absent field also drops the
    // entry.
    if (widgetID.isBlank() || type.isBlank() || api.isBlank()) return null
    return NewslandBucket(
        widgetId = widgetID,
        type = type,
        api = api
    )
}

fun JSONArray.toNewslandBucketMap(): Map<String, NewslandBucket> {
    // If two entries share a widgetID, associateBy keeps the later one.
    return (0 until this.length())
        .mapNotNull { index -> optJSONObject(index) }
        .mapNotNull { jsonObject -> jsonObject.toNewslandBucket() }
        .associateBy { it.widgetId }
}

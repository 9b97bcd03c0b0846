/*
 * Null-tolerant readers for JSONObject fields, plus a helper that rewrites http links to https.
 */
package com.valsatec.android.podcast.core.network

import org.json.JSONException
import org.json.JSONObject

/**
 * Utility methods to get value from a JSONObject by given key
 */
object JSONUtil {

    @Throws(JSONException::class)
    fun getString(jsonObject: JSONObject?, key: String?): String? = when {
        // A null object, a missing key or a JSON null yields null instead of throwing.
        jsonObject != null && jsonObject.has(key) && !jsonObject.isNull(key) ->
            jsonObject.getString(key)
        else -> null
    }

    @Throws(JSONException::class)
    fun getInt(jsonObject: JSONObject?, key: String?): Int = when {
        // Those same cases give 0, which cannot be told apart from a stored zero.
        jsonObject != null && jsonObject.has(key) && !jsonObject.isNull(key) ->
            jsonObject.getInt(key)
        else -> 0
    }

    @Throws(JSONException::class)
    fun getDouble(jsonObject: JSONObject?, key: String?): Double = when {
        jsonObject != null && jsonObject.has(key) && !jsonObject.isNull(key) ->
            jsonObject.getDouble(key)
        else -> 0.0
    }

    fun toHttps(url: String?): String? = when {
        url.isNullOrEmpty() -> url
        else -> url.replace("http://", "https://")
    }
}

/*
 * Config helpers in which latest selects the getLatest variant of each lookup instead of the plain
 * one.
 */
package com.yahoo.mobile.client.android.oldpilot.feature

import com.yahoo.android.yconfig.Config

import org.json.JSONArray
import org.json.JSONObject

/**
 * True only when both membership objects are missing; either one is enough for parse to build a
 * Feature.
 */
internal fun Config.isEmpty(latest: Boolean = false): Boolean {
    return listOf(
        getJSONObject(latest, Key.MEMBERSHIP_EXCHANGE_POINT),
        getJSONObject(latest, Key.MEMBERSHIP_REWARD_POINT)
    ).all {
        it == null
    }
}

fun Config.getJSONObject(latest: Boolean, key: String): JSONObject? {
    return if (latest) getLatestJSONObject(key) else getJSONObject(key)
}

fun Config.getJSONArray(latest: Boolean, key: String): JSONArray? {
    return if (latest) getLatestJSONArray(key) else getJSONArray(key)
}

fun Config.getString(latest: Boolean, key: String): String? {
    return if (latest) getLatestString(key) else getString(key)
}

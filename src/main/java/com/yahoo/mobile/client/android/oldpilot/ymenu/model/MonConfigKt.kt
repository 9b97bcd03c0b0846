/*
 * Converts JSON into a MonConfig and its buttons. toMonConfig runs toMonButtonEntry on each
 * element of the buttons array.
 */
@file:JvmName("MonConfigKt")

package com.yahoo.mobile.client.android.oldpilot.ymenu.model

import com.yahoo.mobile.client.android.abu.common.utils.mapSafely
import org.json.JSONObject

/**
 * Extension function to parse MonButtonEntry from JSONObject.
 */
fun JSONObject.toMonButtonEntry(): MonButtonEntry {
    // A missing url becomes an empty string through optString, and a missing title throws.
    return MonButtonEntry(
        title = getString("title"),
        clickUrl = optString("url")
    )
}

/**
 * Extension function to parse MonConfig from JSONObject.
 */
fun JSONObject.toMonConfig(): MonConfig {
    val title = getString("title")
    val iconUrl = optString("icon")
    // When buttons is absent or is not an array, optJSONArray returns null, so buttons falls back
    // to an empty list.
    val buttonsArray = optJSONArray("buttons")
    val buttons = buttonsArray?.mapSafely { it.toMonButtonEntry() } ?: emptyList()
    return MonConfig(
        title = title,
        iconUrl = iconUrl,
        buttons = buttons
    )
}

@file:JvmName("BcConfigKt")

package com.yahoo.mobile.client.android.oldpilot.ymenu.model

import org.json.JSONObject

/**
 * Extension function to parse BcConfig from JSONObject.
 */
fun JSONObject.toBcConfig(): BcConfig {
    // A missing "title" throws JSONException; a missing "icon" or "url" yields an empty string
    // rather than null.
    return BcConfig(
        title = getString("title"),
        iconUrl = optString("icon"),
        clickUrl = optString("url")
    )
}

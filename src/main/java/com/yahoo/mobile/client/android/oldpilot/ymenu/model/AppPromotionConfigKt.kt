/*
 * Builds an AppPromotionConfig from a JSON object by reading its title, description, icon and url
 * keys.
 */
@file:JvmName("AppPromotionConfigKt")

package com.yahoo.mobile.client.android.oldpilot.ymenu.model

import org.json.JSONObject

/**
 * Extension function to parse AppPromotionConfig from JSONObject.
 */
fun JSONObject.toAppPromotionConfig(): AppPromotionConfig {
    // getString throws JSONException when title is absent, while optString gives empty strings,
    // not null, for missing keys.
    return AppPromotionConfig(
        title = getString("title"),
        description = optString("description"),
        iconUrl = optString("icon"),
        clickUrl = optString("url")
    )
}

@file:JvmName("ShortcutConfigKt")

package com.yahoo.mobile.client.android.abuwebbrowser.config

import org.json.JSONObject

/**
 * Builds a [Shortcut] from this JSON object; missing fields become empty strings.
 */
internal fun JSONObject.toShortcut(): Shortcut {
    // optString with an empty default means a missing key, or an object with no fields, never
    // throws.
    return Shortcut(
        optString("displayName", ""),
        optString("imgSrc", ""),
        optString("url", ""),
        optString("deepLink", "")
    )
}

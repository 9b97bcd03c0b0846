/*
 * Inline wrapper over a JSONObject that reads id and lastShownAt, defaulting to "" and 0.
 */
package com.quatador.mobile.privacy

import org.json.JSONObject

@JvmInline
value class ShownTrap(val value: JSONObject) {
    val id: String get() = value.optString("id", "")
    val lastShownAt: Long get() = value.optLong("lastShownAt", 0)
}

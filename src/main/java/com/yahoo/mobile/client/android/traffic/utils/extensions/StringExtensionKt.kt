@file:JvmName("StringExtensionKt")

package com.yahoo.mobile.client.android.traffic.utils.extensions

/** Extension to transform String to Int, return the default value if failed to parsing. */
internal fun String?.toIntOrDefault(defaultValue: Int): Int {
    // Null, blank or out-of-range text such as "3000000000" all yield defaultValue.
    if (this == null) return defaultValue
    return try {
        this.toInt()
    } catch (e: Exception) {
        defaultValue
    }
}

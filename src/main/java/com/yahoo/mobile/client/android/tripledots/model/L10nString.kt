/*
 * Pairs a localization key with a mutable text value, and maps known key strings to an enum.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class L10nString(
    val key: String,
    var value: String
) : Parcelable {
    enum class KeyType(
        val value: String
    ) {
        ANNOUNCEMENT_RULES("IM_ANNOUNCEMENT_RULES");

        companion object {
            fun fromValue(value: String): KeyType? {
                // A linear search over the constants; an unknown string such as "OTHER" gives null
                // rather than an exception.
                return values().find { it.value == value }
            }
        }
    }
}

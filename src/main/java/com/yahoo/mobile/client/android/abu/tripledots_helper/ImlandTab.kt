/*
 * Holds one tab's type, display name, default flag and i13n identifiers as an immutable value.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper

data class ImlandTab(
    val type: ImlandTabType,
    val displayName: String,
    val isDefault: Boolean,
    val i13nSpaceId: Long,
    val i13nTabId: String
)

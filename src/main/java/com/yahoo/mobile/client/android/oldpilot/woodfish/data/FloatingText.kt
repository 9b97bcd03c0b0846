/*
 * Holds a text tagged with a `Long` id; equality compares both fields.
 */
package com.yahoo.mobile.client.android.oldpilot.woodfish.data

data class FloatingText(
    val id: Long,
    val text: String,
)

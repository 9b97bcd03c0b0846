/*
 * Minimal entry listed inside NtkMoreItem: optional id and image, plus title.
 */
package com.yahoo.mobile.client.android.oldpilot.view.ntk

data class NtkMoreSubItem(
    val id: String? = null,
    val imageUrl: String? = null,
    val title: CharSequence,
)

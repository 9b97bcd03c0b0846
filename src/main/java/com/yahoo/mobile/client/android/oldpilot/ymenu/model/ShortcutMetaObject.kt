/*
 * A shortcut entry that can be passed between Android components as a Parcelable; only id is
 * required, so entries can be built from partial data.
 */
package com.yahoo.mobile.client.android.oldpilot.ymenu.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ShortcutMetaObject(
    val id: String,
    val category: String = "default_category",
    val displayName: String = "",
    val iconUrl: String = "",
    val iconUrlBW: String = "",
    val isFixed: Boolean = false,
    val type: String = "",
    val clickUrl: String = "",
) : Parcelable {
    companion object {
        const val ID_DEFAULT_ENTRY = "default_entry"
        const val ID_DEFAULT_PLACEHOLDER = "default_placeholder"
    }
}

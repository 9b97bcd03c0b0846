/*
 * Sort orders carrying a raw string; toString returns that string, so string templates yield it
 * directly.
 */
package com.yahoo.canvass.stream.ui.view.enums

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
enum class SortType(val value: String) : Parcelable {
    NEWEST("createdAt"),
    OLDEST("createdAtDesc"),
    POPULAR("popular");

    override fun toString(): String {
        return value
    }
}

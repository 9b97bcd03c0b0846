/*
 * Parcelable set of input kinds, passable through a Bundle or Intent.
 */
package com.yahoo.canvass.stream.ui.view.enums

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
enum class CanvassInputType : Parcelable {
    ALL, TEXT, GIF, LINK
}

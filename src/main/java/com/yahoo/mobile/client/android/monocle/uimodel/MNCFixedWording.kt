/*
 * Holds one piece of fixed wording with optional styling, a drawable icon and a show-once flag, as
 * a Parcelable.
 */
package com.yahoo.mobile.client.android.monocle.uimodel

import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize

/**
 * All properties are var, so a copy can be changed after being parceled.
 */
@Parcelize
data class MNCFixedWording(
    var description: String,
    var styledText: String? = null,
    var spanStyle: Int? = null,
    @DrawableRes var icon: Int? = null,
    var showOnlyOnce: Boolean = false
) : Parcelable

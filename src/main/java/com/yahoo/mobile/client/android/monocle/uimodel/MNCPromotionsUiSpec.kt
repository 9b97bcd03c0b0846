/*
 * Parcelable display options for the promotions view: an optional style resource override, and a
 * restricted-mask flag that defaults to on.
 */
package com.yahoo.mobile.client.android.monocle.uimodel

import android.os.Parcelable

import androidx.annotation.StyleRes

import kotlinx.parcelize.Parcelize

@Parcelize
data class MNCPromotionsUiSpec(
    @StyleRes
    var forceThemeId: Int? = null,
    var showRestrictedMask: Boolean = true
) : Parcelable

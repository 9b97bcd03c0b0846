/*
 * Holds one permanent menu entry as a Parcelable value: its type, label, an optional image given
 * as a drawable resource or a URL, and its style.
 */
package com.yahoo.mobile.client.android.tripledots.config

import android.os.Parcelable

import androidx.annotation.DrawableRes

import kotlinx.parcelize.Parcelize

/**
 * Both image fields default to null, the style defaults to an empty style, and isCustomized
 * defaults to true.
 */
@Parcelize
data class TDSPermanentMenuItem(
    val type: TDSPermanentMenuType,
    val text: String,
    @DrawableRes val imageResId: Int? = null,
    val imageUrl: String? = null,
    val style: TDSPermanentMenuItemStyle = TDSPermanentMenuItemStyle(),
    val isCustomized: Boolean = true
) : Parcelable

/*
 * Carries the optional text and image tint colors, plus an image radius in dp, for a permanent
 * menu item.
 */
package com.yahoo.mobile.client.android.tripledots.config

import android.os.Parcelable

import androidx.annotation.ColorInt
import androidx.annotation.Dimension

import kotlinx.parcelize.Parcelize

/**
 * By default both colors are null and the radius is zero.
 */
@Parcelize
data class TDSPermanentMenuItemStyle(
    @ColorInt val textColor: Int? = null,
    @ColorInt val imageTintColor: Int? = null,
    @Dimension(unit = Dimension.DP) val imageRadius: Int = 0
) : Parcelable

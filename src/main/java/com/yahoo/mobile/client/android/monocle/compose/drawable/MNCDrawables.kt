/*
 * Holds one theme's drawable resource IDs; the theme sets copy it and override some fields.
 */
package com.yahoo.mobile.client.android.monocle.compose.drawable

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Immutable

/**
 * Unset fields default to 0, Android's null resource ID.
 */
@Immutable
data class MNCDrawables(
    @DrawableRes val iconEmpty: Int = 0,
    @DrawableRes val iconNoPic: Int = 0,
    @DrawableRes val defaultImageForDd: Int = 0,
    @DrawableRes val storeBadge: Int = 0,
    @DrawableRes val storeIcon: Int = 0
)

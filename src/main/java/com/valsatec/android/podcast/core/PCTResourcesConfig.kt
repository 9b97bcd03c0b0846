/*
 * Holds the main color value and the notification small-icon drawable resource id.
 */
package com.valsatec.android.podcast.core

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

data class PCTResourcesConfig(
        @ColorInt val mainColor: Int,
        @DrawableRes val notificationSmallIconResId: Int
)

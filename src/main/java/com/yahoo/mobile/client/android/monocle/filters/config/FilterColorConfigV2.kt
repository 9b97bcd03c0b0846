package com.yahoo.mobile.client.android.monocle.filters.config

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color

/**
 * Display settings of a color filter option: its name, an optional drawable or color, and whether a border is shown.
 */
data class FilterColorConfigV2(
    val displayName: String,
    @DrawableRes val drawableId: Int? = null,
    val color: Color? = null,
    val showBorder: Boolean = false,
)

package com.yahoo.mobile.client.android.monocle.compose.presenter

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yahoo.mobile.client.android.monocle.compose.ui.TagStyle

/**
 * Null colors and drawableId mean no override or no icon; drawablePadding defaults to zero, so an
 * icon sits flush against text.
 */
data class ProductTagSpec(
    val style: TagStyle,
    val text: String,
    val textColor: Color? = null,
    val fillColor: Color? = null,
    val borderColor: Color? = null,
    @DrawableRes val drawableId: Int? = null,
    val drawablePadding: Dp = 0.dp
)

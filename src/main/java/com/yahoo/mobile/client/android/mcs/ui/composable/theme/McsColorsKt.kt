/*
 * Color constants used by the light and dark schemes, given as ARGB hex values.
 */
@file:JvmName("McsColorsKt")

package com.yahoo.mobile.client.android.mcs.ui.composable.theme

import androidx.compose.ui.graphics.Color

internal val grayHair = Color(0xFFF0F3F5)
internal val batcave = Color(0xFF232A31)

/*
 * Defines the light and dark schemes and the static composition local that carries the active one.
 * Outside McsTheme, the local falls back to a scheme whose border color is Color.Unspecified.
 */
@file:JvmName("McsColorSchemeKt")

package com.yahoo.mobile.client.android.mcs.ui.composable.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

internal val mcsLightColorScheme = McsColorScheme(
    totalLookBorderColor = grayHair
)

internal val mcsDarkColorScheme = McsColorScheme(
    totalLookBorderColor = batcave
)

val LocalMcsColorScheme = staticCompositionLocalOf {
    defaultColorScheme()
}

private fun defaultColorScheme() = McsColorScheme(
    totalLookBorderColor = Color.Unspecified
)

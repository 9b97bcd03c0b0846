/*
 * Chooses a color palette and a drawable set from the app property and a dark-mode flag. It then
 * provides both through static composition locals, so `MNCTheme.colors` and `MNCTheme.drawables`
 * resolve to them anywhere inside `content`. The dark flag comes from the config override when
 * that is set, and otherwise from the system setting.
 */
package com.yahoo.mobile.client.android.monocle.compose.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.compose.drawable.AuctionDarkDrawables
import com.yahoo.mobile.client.android.monocle.compose.drawable.AuctionLightDrawables
import com.yahoo.mobile.client.android.monocle.compose.drawable.MonocleDarkDrawables
import com.yahoo.mobile.client.android.monocle.compose.drawable.MonocleLightDrawables
import com.yahoo.mobile.client.android.monocle.compose.drawable.SasDarkDrawables
import com.yahoo.mobile.client.android.monocle.compose.drawable.SasLightDrawables
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.AuctionDarkColors
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.AuctionLightColors
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.MonocleLightColors
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.SasDarkColors
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.SasLightColors
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.SuperDarkColors
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.SuperLightColors

@Composable
internal fun MNCTheme(
    property: MNCAppProperty = MonocleEnvironment.appProperty,
    darkTheme: Boolean = MonocleEnvironment.config.isDarkTheme ?: isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // This `when` is used as an expression with no `else`, so it must cover every property value
    // to compile. A new property needs a branch here and in the drawables `when`.
    val colors = when (property) {
        MNCAppProperty.Sas -> if (darkTheme) SasDarkColors else SasLightColors
        // Yahoo takes its colors from the Super palettes but its drawables from the Monocle sets.
        MNCAppProperty.Yahoo -> if (darkTheme) SuperDarkColors else SuperLightColors
        MNCAppProperty.Auction -> if (darkTheme) AuctionDarkColors else AuctionLightColors
    }

    val drawables = when (property) {
        MNCAppProperty.Sas -> if (darkTheme) SasDarkDrawables else SasLightDrawables
        MNCAppProperty.Yahoo -> if (darkTheme) MonocleDarkDrawables else MonocleLightDrawables
        MNCAppProperty.Auction -> if (darkTheme) AuctionDarkDrawables else AuctionLightDrawables
    }

    // Both locals are static, so a changed value recomposes the whole `content` subtree instead of
    // only the readers.
    CompositionLocalProvider(
        LocalMonocleColors provides colors,
        LocalDrawables provides drawables
    ) {
        content()
    }
}

/**
 * This default applies only where no `MNCTheme` provider is above the reader. It gives light
 * Monocle colors whatever the property or dark setting.
 */
internal val LocalMonocleColors = staticCompositionLocalOf { MonocleLightColors }

internal val LocalDrawables = staticCompositionLocalOf { MonocleLightDrawables }

/*
 * Builds the app's Compose theme from saved user settings: the saved colors become the Material
 * primary and secondary colors, and the saved font size picks 18, 24 or 28 for the bus text
 * styles. The style, a font size object and the day or night bus color are provided through
 * composition locals. MaterialTheme and a default text style then wrap the content.
 */
package com.yahoo.mobile.client.android.traffic.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

import com.yahoo.mobile.client.android.abu.traffic.R
import com.yahoo.mobile.client.android.traffic.utils.SettingsHelper

@Composable
fun BusTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable() () -> Unit
) {
    val context = LocalContext.current
    val appSettings = SettingsHelper(context)

    // Only primary and secondary are replaced, and both modes get the same two saved colors. The
    // rest of the palette keeps the Material light or dark defaults.
    val colors = (if (darkTheme) darkColors() else lightColors()).copy(
            primary = Color(appSettings.appColorDark),
            secondary = Color(appSettings.appColorLight)
    )

    val busColor = if (darkTheme) busColorNight else busColorDay
    // This is a var because the when below replaces it with a resized copy.
    var busTextStyle = BusTextStyle(color = busColor)

    // The when is an expression with no else, so each AppFontSize value needs its own branch. Each
    // branch sets all four styles to one size and gives the description text the
    // traffic_text_default color.
    busTextStyle = when (appSettings.appFontSize) {
        SettingsHelper.AppFontSize.Normal -> {
            busTextStyle.copy(
                    estimationName = busTextStyle.estimationName.copy(fontSize = 18.textDp),
                    estimationRoute = busTextStyle.estimationRoute.copy(fontSize = 18.textDp),
                    textHeader = busTextStyle.textHeader.copy(fontSize = 18.textDp),
                    textDescription = busTextStyle.textDescription.copy(
                            fontSize = 18.textDp,
                            color = colorResource(id = R.color.traffic_text_default)
                    )
            )
        }
        SettingsHelper.AppFontSize.Large -> {
            busTextStyle.copy(
                    estimationName = busTextStyle.estimationName.copy(fontSize = 24.textDp),
                    estimationRoute = busTextStyle.estimationRoute.copy(fontSize = 24.textDp),
                    textHeader = busTextStyle.textHeader.copy(fontSize = 24.textDp),
                    textDescription = busTextStyle.textDescription.copy(
                            fontSize = 24.textDp,
                            color = colorResource(id = R.color.traffic_text_default)
                    )
            )
        }
        SettingsHelper.AppFontSize.Huge -> {
            busTextStyle.copy(
                    estimationName = busTextStyle.estimationName.copy(fontSize = 28.textDp),
                    estimationRoute = busTextStyle.estimationRoute.copy(fontSize = 28.textDp),
                    textHeader = busTextStyle.textHeader.copy(fontSize = 28.textDp),
                    textDescription = busTextStyle.textDescription.copy(
                            fontSize = 28.textDp,
                            color = colorResource(id = R.color.traffic_text_default)
                    )
            )
        }
    }

    val fontSize = createBusFontSize(fontSize = appSettings.appFontSize)
    // The providers sit outside MaterialTheme so that LocalBusTextStyle.current below reads the
    // style built above, not the day default.
    CompositionLocalProvider(LocalBusTextStyle provides busTextStyle,
            LocalBusFontSize provides fontSize,
            LocalBusColor provides busColor) {

        MaterialTheme(
                colors = colors,
                typography = BusTypography
        ) {

            // The default field of the bus style becomes the ambient text style for all content.
            ProvideTextStyle(
                    value = LocalBusTextStyle.current.default,
                    content = content
            )

        }
    }
}

/**
 * These fallbacks apply when read outside BusTheme: the day bus color and the Normal font size.
 */
val LocalBusTextStyle =
        compositionLocalOf {
            BusTextStyle(color = busColorDay)
        }

val LocalBusFontSize =
        compositionLocalOf {
            createBusFontSizeDefault(SettingsHelper.AppFontSize.Normal)
        }

val LocalBusColor =
    compositionLocalOf {
        busColorDay
    }

/**
 * This form reads the density from the composition; outside composables, use the overload that
 * takes a Density.
 */
val Int.textDp: TextUnit
    @Composable
    @JvmName("getTextDp")
    get() = textDp(LocalDensity.current)

/**
 * The number is taken as dp and converted to sp by dividing by the font scale, so the system font
 * scale does not change the text size. For example, 18 with fontScale 1.5 gives 12.sp, which
 * renders at 18 dp.
 */
fun Int.textDp(density: Density): TextUnit
        = with(density) {
    dp.toSp()
}

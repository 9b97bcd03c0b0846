/*
 * Defines light and dark Material 3 colour schemes and a wrapper composable that applies one of
 * them with the shared Typography. By default the choice follows the system dark mode setting, so
 * callers pass darkTheme only to force a scheme. Everything drawn inside content reads its colours
 * from MaterialTheme.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperPalette

val LightColorScheme = lightColorScheme(
    primary = SuperPalette.black,
    secondary = PurpleGrey40,
    tertiary = Pink40,
    background = Light100,
    surface = Light100,
    onPrimary = Light100,
    onSecondary = Light100,
    onTertiary = Light100,
    onBackground = Dark900,
    onSurface = Dark900,
    primaryContainer = SuperPalette.black,
    tertiaryContainer = Color(0xffdbeaff),
    onTertiaryContainer = Color(0xff165dfc),
)

val DarkColorScheme = darkColorScheme(
    primary = SuperPalette.white,
    secondary = PurpleGrey80,
    tertiary = Pink80,
    background = SuperPalette.black,
    surface = SuperPalette.inkwell,
    onPrimary = Dark900,
    onSecondary = Dark900,
    onTertiary = Dark900,
    onBackground = Light100,
    onSurface = Light100,
    primaryContainer = Purple,
    tertiaryContainer = Color(0xff1e2c49),
    onTertiaryContainer = Color(0xff8ec6ff),
)

@Composable
fun TrainerTimerTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // True selects DarkColorScheme and false selects LightColorScheme; there is no third case.
    val colorScheme = when {
        darkTheme -> DarkColorScheme
        else -> LightColorScheme
    }

    // Wrapping content here means nested composables pick up these colours through
    // MaterialTheme.colorScheme.
    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content
    )
}

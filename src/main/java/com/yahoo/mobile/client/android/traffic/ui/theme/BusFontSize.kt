package com.yahoo.mobile.client.android.traffic.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.yahoo.mobile.client.android.traffic.utils.SettingsHelper

/**
 * The text sizes of the bus screens for one app font size setting; fN is the size N at Normal.
 */
data class BusFontSize(
    val appFontSize: SettingsHelper.AppFontSize,
    val f12: FontSize,
    val f14: FontSize,
    val f16: FontSize,
    val f18: FontSize,
    val f24: FontSize
)

// Large turns 18 into 24 and Huge turns 18 into 28, as BusTheme sizes its styles.
private fun SettingsHelper.AppFontSize.scale(): Float = when (this) {
    SettingsHelper.AppFontSize.Normal -> 1f
    SettingsHelper.AppFontSize.Large -> 24f / 18f
    SettingsHelper.AppFontSize.Huge -> 28f / 18f
}

private fun buildBusFontSize(
    fontSize: SettingsHelper.AppFontSize,
    unit: (Float) -> TextUnit
): BusFontSize {
    val scale = fontSize.scale()
    fun size(size: Int, lineHeight: Int) = FontSize(unit(size * scale), unit(lineHeight * scale))
    return BusFontSize(
        appFontSize = fontSize,
        f12 = size(12, 16),
        f14 = size(14, 20),
        f16 = size(16, 22),
        f18 = size(18, 24),
        f24 = size(24, 32)
    )
}

/**
 * Sizes in dp turned to sp through the current density, like textDp, so they do not follow the
 * system font scale.
 */
@Composable
fun createBusFontSize(fontSize: SettingsHelper.AppFontSize): BusFontSize {
    val density: Density = LocalDensity.current
    return buildBusFontSize(fontSize) { value -> with(density) { value.dp.toSp() } }
}

/**
 * Sizes in plain sp, for use where no density is at hand.
 */
fun createBusFontSizeDefault(fontSize: SettingsHelper.AppFontSize): BusFontSize =
    buildBusFontSize(fontSize) { value -> value.sp }

/**
 * Composes content with the bus font sizes of the AppFontSize whose ordinal is value.
 */
@Composable
fun withFontSize(content: @Composable () -> Unit, value: Int) {
    CompositionLocalProvider(
        LocalBusFontSize provides createBusFontSize(SettingsHelper.AppFontSize.values()[value]),
        content = content
    )
}

fun TextStyle.applyBusFont(fontSize: FontSize): TextStyle =
    copy(fontSize = fontSize.size, lineHeight = fontSize.lineHeight)

@JvmName("applyBusFontTo")
fun applyBusFont(style: TextStyle, fontSize: FontSize): TextStyle = style.applyBusFont(fontSize)

fun textDp(textPx: Int, density: Density): TextUnit = textPx.textDp(density)

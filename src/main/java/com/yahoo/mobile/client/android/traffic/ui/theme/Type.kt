/*
 * Registers one typeface family, with font resources for weights from ExtraLight to Black plus an
 * italic, and a Material Typography built on it, which BusTheme hands to MaterialTheme.
 */
package com.yahoo.mobile.client.android.traffic.ui.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight

import com.yahoo.mobile.client.android.fuji.R

/**
 * The italic Font gives no weight, so it is registered at the default Normal weight.
 */
val YahooSansFontFamily = FontFamily(
        Font(R.font.yahoo_sans_extra_light, FontWeight.ExtraLight),
        Font(R.font.yahoo_sans_light, FontWeight.Light),
        Font(R.font.yahoo_sans_regular, FontWeight.Normal),
        Font(R.font.yahoo_sans_medium, FontWeight.Medium),
        Font(R.font.yahoo_sans_semi_bold, FontWeight.SemiBold),
        Font(R.font.yahoo_sans_bold, FontWeight.Bold),
        Font(R.font.yahoo_sans_extra_bold, FontWeight.ExtraBold),
        Font(R.font.yahoo_sans_black, FontWeight.Black),
        Font(R.font.yahoo_sans_italic, style = FontStyle.Italic)
)

/**
 * Only the font family changes; sizes and weights stay at the Material defaults.
 */
val BusTypography = Typography(
        defaultFontFamily = YahooSansFontFamily
)

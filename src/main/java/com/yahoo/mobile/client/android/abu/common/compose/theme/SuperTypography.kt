/*
 * Two text styles, normal weight and medium weight, that share one font family and both turn off
 * font padding. Because they are data class defaults, a copy can change size or colour and still
 * keep those settings.
 */
package com.yahoo.mobile.client.android.abu.common.compose.theme

import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

data class SuperTypography(
  val normal: TextStyle =
    TextStyle(
      fontWeight = FontWeight.Normal,
      fontFamily = Type.YahooSansFontFamily,
      platformStyle = PlatformTextStyle(includeFontPadding = false),
    ),
  val medium: TextStyle =
    TextStyle(
      fontWeight = FontWeight.Medium,
      fontFamily = Type.YahooSansFontFamily,
      platformStyle = PlatformTextStyle(includeFontPadding = false),
    ),
)

/*
 * Builds one font family from bundled font resources, one per weight.
 */
package com.yahoo.mobile.client.android.abu.common.compose.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

import com.yahoo.mobile.client.android.abu.common.R

object Type {
  /**
   * A text style's weight selects the matching file here. The regular face is listed without a
   * weight, so it takes the normal weight that Font uses by default.
   */
  val YahooSansFontFamily =
      FontFamily(
          Font(R.font.yahoo_sans_extra_light, FontWeight.ExtraLight),
          Font(R.font.yahoo_sans_light, FontWeight.Light),
          Font(R.font.yahoo_sans_regular),
          Font(R.font.yahoo_sans_medium, FontWeight.Medium),
          Font(
              R.font.yahoo_sans_semi_bold,
              FontWeight.SemiBold),
          Font(R.font.yahoo_sans_bold, FontWeight.Bold),
          Font(R.font.yahoo_sans_extra_bold, FontWeight.ExtraBold),
          Font(R.font.yahoo_sans_black, FontWeight.Black),
      )
}

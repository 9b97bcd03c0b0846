/*
 * Gives composables the colour set currently provided through LocalColors; the getter must run
 * during composition.
 */
package com.yahoo.mobile.client.android.abu.common.compose.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

object SuperTheme {
  val colors: SuperColors
      @Composable
      @ReadOnlyComposable
      get() = LocalColors.current
}

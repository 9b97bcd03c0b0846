/*
 * Picks one of two colour sets from darkTheme, which defaults to the system dark setting. It
 * provides that set through LocalColors to content, where SuperTheme.colors reads it.
 */
@file:JvmName("ThemeKt")

package com.yahoo.mobile.client.android.abu.common.compose.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

@Composable
fun SuperTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
  val colors = if (darkTheme) superDarkColors else superLightColors

  CompositionLocalProvider(
      LocalColors provides colors,
  ) {
    content()
  }
}

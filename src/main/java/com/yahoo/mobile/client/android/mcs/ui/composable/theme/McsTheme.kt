/*
 * Lets composables read the scheme provided by the nearest McsTheme, or the unspecified default
 * when there is none.
 */
package com.yahoo.mobile.client.android.mcs.ui.composable.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

object McsTheme {
    val colors: McsColorScheme
        @Composable
        @ReadOnlyComposable
        get() = LocalMcsColorScheme.current
}

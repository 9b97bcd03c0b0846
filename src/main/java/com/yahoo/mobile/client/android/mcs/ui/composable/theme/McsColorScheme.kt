/*
 * Compose color set for this theme, holding the border color that McsTheme.colors exposes.
 */
package com.yahoo.mobile.client.android.mcs.ui.composable.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class McsColorScheme(
    val totalLookBorderColor: Color,
)

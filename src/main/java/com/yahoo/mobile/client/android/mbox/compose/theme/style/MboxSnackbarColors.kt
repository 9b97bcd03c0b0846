/*
 * Holds the two snackbar colors and offers dark and light presets. Each preset builds its colors
 * from fixed ARGB values and returns a new instance on every call.
 */
package com.yahoo.mobile.client.android.mbox.compose.theme.style

import androidx.compose.ui.graphics.Color

/**
 * @property containerColor snackbar container color
 * @property contentColor snackbar content color
 */
data class MboxSnackbarColors(
    val containerColor: Color,
    val contentColor: Color,
) {
    companion object {
        fun createDarkDefault(): MboxSnackbarColors {
            return MboxSnackbarColors(
                // 0xFFE6E0E9
                containerColor = Color(color = 4293320937),

                // 0xFF1C1B1F
                contentColor = Color(color = 4280032031)
            )
        }
    
        /**
         * The light preset uses a separate pair of fixed values, so changing one preset leaves the
         * other as it is.
         */
        fun createLightDefault(): MboxSnackbarColors {
            return MboxSnackbarColors(
                // 0xFF322F35
                containerColor = Color(color = 4281478965),

                // 0xFFFAFAFA
                contentColor = Color(color = 4294638330)
            )
        }
    }
}

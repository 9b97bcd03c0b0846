/*
 * Pairs a light and a dark MboxColorsConfig, and createDefault fills each from that class's
 * matching light or dark default factory.
 */
package com.yahoo.mobile.client.android.mbox.compose.theme

data class MboxColorModeConfig(
    var light: MboxColorsConfig,
    var dark: MboxColorsConfig
) {
    companion object {
        fun createDefault(): MboxColorModeConfig {
            return MboxColorModeConfig(
                light = MboxColorsConfig.createLightDefault(),
                dark = MboxColorsConfig.createDarkDefault()
            )
        }
    }
}

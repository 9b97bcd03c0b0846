/*
 * Bundles the three override groups of the Mbox Compose theme (colors, styles and drawables) into
 * one data class whose properties are mutable vars, so a caller can start from the default and
 * replace any group. Only colors carry separate light and dark sets; styles and drawables are
 * single sets used in either mode. The companion builds the unmodified default from each group's
 * own default factories.
 */
package com.yahoo.mobile.client.android.mbox.compose.theme

import com.yahoo.mobile.client.android.mbox.compose.theme.colors.MboxThemeEmptyColors
import com.yahoo.mobile.client.android.mbox.compose.theme.colors.MboxThemeMessageColors
import com.yahoo.mobile.client.android.mbox.compose.theme.colors.MboxThemeMessageListColors
import com.yahoo.mobile.client.android.mbox.compose.theme.colors.MboxThemeTabColors
import com.yahoo.mobile.client.android.mbox.compose.theme.style.MboxSnackbarColors
import com.yahoo.mobile.client.android.mbox.compose.theme.style.MboxThemeMessageStyle

/**
 * Mbox theme compose configurations.
 * @property colors [MboxColorModeConfig] for both light and dark mode.
 * @property styles [MboxStylesConfig] for both light and dark mode.
 * @property drawables [MboxDrawables] for both light and dark mode.
 */
data class MboxThemeConfig(
    var colors: MboxColorModeConfig,
    var styles: MboxStylesConfig,
    var drawables: MboxDrawables,
) {
    /**
     * Each call builds a new top-level config, so reassigning a group on one returned instance
     * does not change another.
     */
    companion object {

        /** Return default theme resource mapping i.e. not overridden. */
        fun createDefault(): MboxThemeConfig {
            // Each of the five color groups gets its light set from createLightDefault and its
            // dark set from createDarkDefault. Styles wrap the default message style, which
            // matches what MboxStylesConfig.createDefault builds.
            return MboxThemeConfig(
                colors = MboxColorModeConfig(
                    light = MboxColorsConfig(
                        tab = MboxThemeTabColors.createLightDefault(),
                        empty = MboxThemeEmptyColors.createLightDefault(),
                        message = MboxThemeMessageColors.createLightDefault(),
                        messageList = MboxThemeMessageListColors.createLightDefault(),
                        snackbar = MboxSnackbarColors.createLightDefault(),
                    ),
                    dark = MboxColorsConfig(
                        tab = MboxThemeTabColors.createDarkDefault(),
                        empty = MboxThemeEmptyColors.createDarkDefault(),
                        message = MboxThemeMessageColors.createDarkDefault(),
                        messageList = MboxThemeMessageListColors.createDarkDefault(),
                        snackbar = MboxSnackbarColors.createDarkDefault(),
                    ),
                ),
                styles = MboxStylesConfig(MboxThemeMessageStyle.createDefault()),
                drawables = MboxDrawables.createDefault(),
            )
        }
    }
}

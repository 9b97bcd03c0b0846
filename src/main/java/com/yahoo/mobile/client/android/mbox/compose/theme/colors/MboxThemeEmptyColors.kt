/*
 * Bundles the four colors of the mailbox empty view. The companion builds a light or a dark
 * default by copying the matching fields of mboxLightColors or mboxDarkColors.
 */
package com.yahoo.mobile.client.android.mbox.compose.theme.colors

import androidx.compose.ui.graphics.Color

/**
 * Mailbox Theme Color: Mailbox Empty View
 */
data class MboxThemeEmptyColors(
    val buttonTextColor: Color,
    val buttonBgColor: Color,
    val emptyBgColor: Color,
    val emptyTextColor: Color
) {
    /**
     * Arguments are passed by position and all share the Color type, so reordering the constructor
     * parameters would still compile yet swap colors.
     */
    companion object {
        fun createLightDefault(): MboxThemeEmptyColors {
            return MboxThemeEmptyColors(
                mboxLightColors.mboxButtonTextColor,
                mboxLightColors.mboxButtonBgColor,
                mboxLightColors.mboxEmptyBgColor,
                mboxLightColors.mboxEmptyTextColor
            )
        }

        fun createDarkDefault(): MboxThemeEmptyColors {
            return MboxThemeEmptyColors(
                mboxDarkColors.mboxButtonTextColor,
                mboxDarkColors.mboxButtonBgColor,
                mboxDarkColors.mboxEmptyBgColor,
                mboxDarkColors.mboxEmptyTextColor
            )
        }
    }
}

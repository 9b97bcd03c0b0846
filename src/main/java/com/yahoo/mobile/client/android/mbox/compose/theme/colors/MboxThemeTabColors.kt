/*
 * Holds the mailbox tab colors for text, selected text, the indicator and the unread indicator. It
 * also holds a background of type MboxBackground rather than a plain Color.
 */
package com.yahoo.mobile.client.android.mbox.compose.theme.colors

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * Mailbox Theme Color: Mailbox Tab View
 */
@Immutable
data class MboxThemeTabColors(
    val textColor: Color,
    val selectedTextColor: Color,
    val indicatorColor: Color,
    val unreadIndicatorColor: Color,
    val background: MboxBackground
) {
    /**
     * Light and dark defaults copy five fields by position. The last argument must supply an
     * MboxBackground, while the four Color arguments could be swapped without a compile error.
     */
    companion object {
        fun createLightDefault(): MboxThemeTabColors {
            return MboxThemeTabColors(
                mboxLightColors.mboxTabTextColor,
                mboxLightColors.mboxTabSelectedTextColor,
                mboxLightColors.mboxTabIndicatorColor,
                mboxLightColors.mboxTabUnreadIndicatorColor,
                mboxLightColors.mboxTabBackground
            )
        }

        fun createDarkDefault(): MboxThemeTabColors {
            return MboxThemeTabColors(
                mboxDarkColors.mboxTabTextColor,
                mboxDarkColors.mboxTabSelectedTextColor,
                mboxDarkColors.mboxTabIndicatorColor,
                mboxDarkColors.mboxTabUnreadIndicatorColor,
                mboxDarkColors.mboxTabBackground
            )
        }
    }
}

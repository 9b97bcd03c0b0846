/*
 * Holds the five colors of one mailbox message item as an immutable value. Light and dark
 * factories fill it from the matching fields of mboxLightColors or mboxDarkColors.
 */
package com.yahoo.mobile.client.android.mbox.compose.theme.colors

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * Mailbox Theme Color: Mailbox Message Item View
 */
@Immutable
data class MboxThemeMessageColors(
    val titleColor: Color,
    val descColor: Color,
    val timeColor: Color,
    val bg: Color,
    val bgClicked: Color,
) {
    /**
     * Positional arguments map the seen background to bg and the acted background to bgClicked.
     * Every parameter is a Color, so keep this order in step with the constructor if it changes.
     */
    companion object {
        fun createLightDefault(): MboxThemeMessageColors {
            return MboxThemeMessageColors(
                mboxLightColors.mboxMessageTitleColor,
                mboxLightColors.mboxMessageDescColor,
                mboxLightColors.mboxMessageTimeColor,
                mboxLightColors.mboxMessageBgSeen,
                mboxLightColors.mboxMessageBgActed
            )
        }

        fun createDarkDefault(): MboxThemeMessageColors {
            return MboxThemeMessageColors(
                mboxDarkColors.mboxMessageTitleColor,
                mboxDarkColors.mboxMessageDescColor,
                mboxDarkColors.mboxMessageTimeColor,
                mboxDarkColors.mboxMessageBgSeen,
                mboxDarkColors.mboxMessageBgActed
            )
        }
    }
}

/*
 * Holds the colors of the mailbox message list: background, row divider, the swipe-refresh loading
 * color and its backdrop, and the loading progress color. Light and dark defaults are filled from
 * mboxLightColors or mboxDarkColors.
 */
package com.yahoo.mobile.client.android.mbox.compose.theme.colors

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * Mailbox Theme Color: Mailbox Message List View
 */
@Immutable
data class MboxThemeMessageListColors(
    val background: Color,
    val divider: Color,
    val refreshLoading: Color,
    val refreshLoadingBg: Color,
    val progressColor: Color,
) {
    /**
     * Each factory builds a new instance from five positional Color arguments, so their order must
     * follow the constructor's. A mismatch still compiles and shows up only as wrong colors.
     */
    companion object {
        fun createLightDefault(): MboxThemeMessageListColors {
            return MboxThemeMessageListColors(
                mboxLightColors.mboxMessageListBackground,
                mboxLightColors.mboxMessageDividerColor,
                mboxLightColors.mboxSwipeRefreshLoadingColor,
                mboxLightColors.mboxSwipeRefreshLoadingBgColor,
                mboxLightColors.mboxLoadingProgressColor
            )
        }

        fun createDarkDefault(): MboxThemeMessageListColors {
            return MboxThemeMessageListColors(
                mboxDarkColors.mboxMessageListBackground,
                mboxDarkColors.mboxMessageDividerColor,
                mboxDarkColors.mboxSwipeRefreshLoadingColor,
                mboxDarkColors.mboxSwipeRefreshLoadingBgColor,
                mboxDarkColors.mboxLoadingProgressColor
            )
        }
    }
}

/*
 * Holds one color value for each part of the mbox Compose screens: loading indicator, message rows
 * and list, swipe-refresh spinner, buttons, empty state, tabs and toast. The light and dark
 * instances are built in MboxColorsKt.
 */
package com.yahoo.mobile.client.android.mbox.compose.theme.colors

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class MboxColors(
    val mboxLoadingProgressColor: Color,

    val mboxMessageTitleColor: Color,
    val mboxMessageDescColor: Color,
    val mboxMessageTimeColor: Color,
    val mboxMessageBgSeen: Color,
    val mboxMessageBgActed: Color,
    val mboxMessageListBackground: Color,
    val mboxMessageDividerColor: Color,

    val mboxSwipeRefreshLoadingColor: Color,
    val mboxSwipeRefreshLoadingBgColor: Color,

    val mboxButtonTextColor: Color,
    val mboxButtonBgColor: Color,

    val mboxEmptyBgColor: Color,
    val mboxEmptyTextColor: Color,

    val mboxTabTextColor: Color,
    val mboxTabSelectedTextColor: Color,
    val mboxTabIndicatorColor: Color,
    val mboxTabUnreadIndicatorColor: Color,
    val mboxTabBackground: MboxBackground,

    val mboxToastBgColor: Color,
)

/*
 * Builds the two ready-made MboxColors palettes, light and dark, as top-level values that are
 * created once when this file's class is initialized. Each slot is either an opaque ARGB literal
 * (alpha 0xFF) or MangoColors.White or MangoColors.Black. The tab background is wrapped in
 * MboxBackground.SingleColor because that slot is not a plain Color. JvmName fixes the
 * Java-visible class that holds these values as MboxColorsKt.
 */
@file:JvmName("MboxColorsKt")

package com.yahoo.mobile.client.android.mbox.compose.theme.colors

import androidx.compose.ui.graphics.Color
import com.yahoo.mobile.client.android.libs.mango.compose.theme.colors.MangoColors

/**
 * Light palette with dark grey text on pale surfaces and a 0xFF333333 tab bar. Both tab text slots
 * are white here, so the selected tab is distinguished only by mboxTabIndicatorColor.
 */
val mboxLightColors = MboxColors(
    mboxLoadingProgressColor = Color(0xFFB4B4B4),

    mboxMessageTitleColor = Color(0xFF3F3F3F),
    mboxMessageDescColor = Color(0xFF3F3F3F),
    mboxMessageTimeColor = Color(0xFFB4B4B4),
    mboxMessageBgSeen = Color(0xFFFFFCEA),
    mboxMessageBgActed = MangoColors.White,
    mboxMessageListBackground = Color(0xFFEEEEEE),
    mboxMessageDividerColor = Color(0xFFDBDBDB),

    mboxSwipeRefreshLoadingColor = Color(0xFFB4B4B4),
    mboxSwipeRefreshLoadingBgColor = Color(0xFFFAFAFA),

    mboxButtonTextColor = MangoColors.White,
    mboxButtonBgColor = Color(0xFF008CFF),

    mboxEmptyBgColor = Color(0xFFF3F3F3),
    mboxEmptyTextColor = Color(0xFF9F9F9F),

    mboxTabTextColor = MangoColors.White,
    mboxTabSelectedTextColor = MangoColors.White,
    mboxTabIndicatorColor = Color(0xFFFCDA19),
    mboxTabUnreadIndicatorColor = Color(0xFFFF0000),
    mboxTabBackground = MboxBackground.SingleColor(Color(0xFF333333)),

    mboxToastBgColor = Color(0xFFFFFFFF),
)

/**
 * Dark palette with the same slots over black and near-black surfaces. Unlike the light palette,
 * unselected tab text (0xFF979EA8) differs from selected text (white). The swipe-refresh spinner
 * color 0xFFB4B4B4 is the same as in the light palette.
 */
val mboxDarkColors = MboxColors(
    mboxLoadingProgressColor = Color(0xFF464E56),

    mboxMessageTitleColor = MangoColors.White,
    mboxMessageDescColor = MangoColors.White,
    mboxMessageTimeColor = Color(0xFFC7CDD2),
    mboxMessageBgSeen = Color(0xFF1D2228),
    mboxMessageBgActed = MangoColors.Black,
    mboxMessageListBackground = MangoColors.Black,
    mboxMessageDividerColor = Color(0xFF232A31),

    mboxSwipeRefreshLoadingColor = Color(0xFFB4B4B4),
    mboxSwipeRefreshLoadingBgColor = Color(0xFF232A31),

    mboxButtonTextColor = MangoColors.White,
    mboxButtonBgColor = Color(0xFF188FFF),

    mboxEmptyBgColor = MangoColors.Black,
    mboxEmptyTextColor = Color(0xFF464E56),

    mboxTabTextColor = Color(0xFF979EA8),
    mboxTabSelectedTextColor = MangoColors.White,
    mboxTabIndicatorColor = MangoColors.White,
    mboxTabUnreadIndicatorColor = Color(0xFFFF333A),
    mboxTabBackground = MboxBackground.SingleColor(Color(0xFF101518)),

    mboxToastBgColor = Color(0xFF49454F),
)

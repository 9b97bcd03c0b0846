/*
 * Pairs each selectable style card with a title string resource and the WoodfishStyle it stands
 * for. Declaration order sets each entry's ordinal and the order of entries, so reordering the
 * constants changes both.
 */
package com.yahoo.mobile.client.android.oldpilot.woodfish.ui.screens

import androidx.annotation.StringRes

import com.yahoo.mobile.client.android.oldpilot.woodfish.R
import com.yahoo.mobile.client.android.oldpilot.woodfish.data.WoodfishStyle

/**
 * 打木鱼样式卡片枚举
 *
 * 按顺序排列：Classic -> Jade -> Carved
 */
internal enum class WoodfishStyleCard(
    @StringRes val titleResId: Int,
    val style: WoodfishStyle,
) {
    CLASSIC(
        titleResId = R.string.woodfish_style_classic,
        style = WoodfishStyle.CLASSIC,
    ),
    JADE(
        titleResId = R.string.woodfish_style_jade,
        style = WoodfishStyle.JADE,
    ),
    CARVED(
        titleResId = R.string.woodfish_style_carved,
        style = WoodfishStyle.CARVED,
    ),
}

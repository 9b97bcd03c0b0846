package com.yahoo.mobile.client.android.oldpilot.feature

import android.content.res.ColorStateList

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

class MainTab(
    @ColorInt val tintNormal: Int?,
    @ColorInt val tintSelect: Int?,
    val items: List<Item>,
    var default: Int
) {
    class Item(
        val id: String,
        val title: String,
        @DrawableRes val iconFallback: Int,
        val pageData: PageData
    )

    /**
     * Only built when both tints are set; otherwise null, leaving the view's own tint.
     */
    val tintColor: ColorStateList? = tintNormal?.let {
        tintSelect?.let {
            // State lists match top-down, so checked must precede unchecked; e.g. a selected item
            // gets tintSelect.
            ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf(-android.R.attr.state_checked)
                ),
                intArrayOf(
                    tintSelect,
                    tintNormal
                )
            )
        }
    }
}

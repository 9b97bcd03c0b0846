/*
 * Holds banner content whose image, button and text blocks may each be null. Colours are packed
 * ARGB ints, as @ColorInt marks.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model

import androidx.annotation.ColorInt

data class MarketingBanner(
    val backgroundImage: String?,
    val button: ButtonWrapper?,
    val detail: TextWrapper?,
    val subject: TextWrapper?
) {
    data class TextWrapper(
        val text: String?,
        @ColorInt
        val textColor: Int
    )

    data class ButtonWrapper(
        @ColorInt
        val color: Int,
        val androidLink: String?,
        val text: String?,
        @ColorInt
        val textColor: Int
    )
}

/*
 * Reads a tag style resource once in init into a shape, a required text color, and an optional
 * fill color, icon and text. The TypedArray is recycled in finally, including when a required
 * attribute is missing and the constructor throws.
 */
package com.yahoo.mobile.client.android.monocle.theme

import android.content.Context
import android.content.res.TypedArray
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.core.content.res.getColorOrThrow
import androidx.core.content.res.getIntOrThrow
import androidx.core.content.res.getResourceIdOrThrow
import androidx.core.content.res.getStringOrThrow
import com.yahoo.mobile.client.android.libs.mango.Tag
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.R

/**
 * Wrapper for top-level MonocleTag styleable attrs
 */
class MonocleTagStyle(context: Context, @StyleRes styleId: Int) {

    val shape: Int

    @ColorInt
    val textColor: Int

    @ColorInt
    val filledColor: Int?

    @DrawableRes
    val icon: Int?

    val text: String

    init {
        val styledAttrs = context.getStyledAttrs()

        val styledAttr: TypedArray = styledAttrs.getAttributes(styleId, R.styleable.MonocleTagStyle)

        try {
            // ymncTagShape is required: 1 gives Tag.TagStyle.STYLE_FILLED.value, any other integer
            // such as 0 gives STYLE_HOLLOW.value, and a missing value throws
            // IllegalArgumentException.
            shape = when (styledAttr.getIntOrThrow(R.styleable.MonocleTagStyle_ymncTagShape)) {
                1 -> Tag.TagStyle.STYLE_FILLED.value
                else -> Tag.TagStyle.STYLE_HOLLOW.value
            }
            // android:textColor is likewise required, since getColorOrThrow throws when it is
            // absent.
            textColor = styledAttr.getColorOrThrow(R.styleable.MonocleTagStyle_android_textColor)

            val filledColorIndex = R.styleable.MonocleTagStyle_ymncTagFilledColor
            // Checking hasValue first turns a missing attribute into null instead of an exception.
            // Icon and text follow the same pattern, and text falls back to an empty string rather
            // than null.
            filledColor = if (styledAttr.hasValue(filledColorIndex)) {
                styledAttr.getColorOrThrow(filledColorIndex)
            } else {
                null
            }

            val iconIndex = R.styleable.MonocleTagStyle_ymncTagIcon
            icon = if (styledAttr.hasValue(iconIndex)) {
                styledAttr.getResourceIdOrThrow(iconIndex)
            } else {
                null
            }

            val textIndex = R.styleable.MonocleTagStyle_android_text
            text = if (styledAttr.hasValue(textIndex)) {
                styledAttr.getStringOrThrow(textIndex)
            } else {
                ""
            }
        } finally {
            styledAttr.recycle()
        }
    }
}

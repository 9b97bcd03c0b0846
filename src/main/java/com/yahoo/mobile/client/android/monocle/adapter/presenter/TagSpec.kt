/*
 * Holds optional tag styling as a data class: a resource id, text and fill colors as color ints,
 * label text, and a drawable id, all defaulting to null.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes

data class TagSpec(
    @DrawableRes @DimenRes val style: Int? = null,
    @ColorInt val textColor: Int? = null,
    val text: String? = null,
    @DrawableRes val drawableId: Int? = null,
    @ColorInt val filledColor: Int? = null
)

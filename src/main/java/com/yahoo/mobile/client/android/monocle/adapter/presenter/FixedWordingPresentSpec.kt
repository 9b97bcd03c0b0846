/*
 * Holds an optional drawable resource, the description text, and a styled substring with its span
 * for a fixed-wording row.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.text.style.StyleSpan
import androidx.annotation.DrawableRes

data class FixedWordingPresentSpec(
    @DrawableRes val drawableId: Int? = null,
    val description: String? = null,
    val styledText: String? = null,
    val styleSpan: StyleSpan? = null
)

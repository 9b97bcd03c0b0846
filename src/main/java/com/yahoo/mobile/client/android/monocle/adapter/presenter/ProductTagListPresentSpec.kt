package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.graphics.drawable.Drawable
import com.yahoo.mobile.client.android.libs.mango.Tag

/**
 * Spec holding data for binding to [FlexboxLayout] that displays tag list
 */
data class ProductTagListPresentSpec(
    val tagSpecList: List<TagSpec>,
    val customTagDrawable: Drawable?,
    val customTagSpec: Tag.Spec?
)

/*
 * Holds one text cell of a compare row: plain or spanned text, a line limit read from resources,
 * and a mutable selection flag.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.text.SpannableStringBuilder

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.integer
import com.yahoo.mobile.client.android.monocle.R

data class ProductCompareRowItem(
    val itemText: String,
    val spannedItemText: SpannableStringBuilder? = null,
    val maxLines: Int = integer(R.integer.ymnc_product_compare_spec_max_lines),
    var selected: Boolean = false
)

/*
 * Section header row. Only the CATEGORY type has a string resource, and any other type gets -1.
 * isContentTheSame compares only the type, so two CUSTOM headers with different customTitle values
 * count as the same content.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter

import com.yahoo.mobile.client.android.oldpilot.R

class SectionHeaderAdapterData(
    val type: Type,
    val customTitle: String? = null
) : DiscountAdapterData {

    val titleStringId = when (type) {
        Type.CATEGORY -> R.string.newsland_discount_section_category
        else -> -1
    }

    override fun isContentTheSame(item: DiscountAdapterData?): Boolean {
        return item is SectionHeaderAdapterData && item.type == type
    }

    enum class Type {
        CATEGORY,
        CUSTOM,
    }
}

/*
 * Wraps a single indexed discount banner as adapter data; two instances count as the same content
 * only when their banner entries are equal.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter

import com.yahoo.mobile.client.android.oldpilot.newsland.discount.yi13n.IndexedItem

class BannerAdapterData(val entry: IndexedItem.IndexedDiscountBanner) : DiscountAdapterData {
    override fun isContentTheSame(other: DiscountAdapterData?): Boolean {
        return if (other is BannerAdapterData) {
            entry == other.entry
        } else {
            false
        }
    }
}

/*
 * Contract letting each adapter row say whether another row shows the same content.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter

interface DiscountAdapterData {
    fun isContentTheSame(item: DiscountAdapterData?): Boolean
}

/*
 * Callback fired when a discount row's link is clicked, receiving that indexed item.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter

import com.yahoo.mobile.client.android.oldpilot.newsland.discount.yi13n.IndexedItem

interface DiscountItemViewClickListener {

    fun onItemUrlClicked(item: IndexedItem)
}

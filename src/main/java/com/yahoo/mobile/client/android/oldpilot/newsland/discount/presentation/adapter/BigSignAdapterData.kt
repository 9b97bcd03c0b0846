/*
 * Holds the indexed big sign items for one adapter row and decides content sameness by comparing
 * item lists.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter

import com.yahoo.mobile.client.android.abu.common.utils.isEqualTo
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.yi13n.IndexedItem

class BigSignAdapterData(
    val itemList: List<IndexedItem.IndexedBigSignItem>
) : DiscountAdapterData {

    data class BigSignItem(
        val image: String,
        val title: String,
        val subtitle: String,
        val url: String
    )

    override fun isContentTheSame(item: DiscountAdapterData?): Boolean =
        (item as? BigSignAdapterData)?.let {
            /**
             * Returns true at once for the same instance, otherwise compares the two lists with
             * isEqualTo; a null or different subtype falls through to false.
             */
            this == item || itemList.isEqualTo(item.itemList)
        } ?: false
}

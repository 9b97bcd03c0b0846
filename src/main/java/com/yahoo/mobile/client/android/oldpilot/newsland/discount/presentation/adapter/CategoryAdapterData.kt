/*
 * Holds the indexed discount tags for a category row along with its module index, and compares
 * rows by their tag lists.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter

import com.yahoo.mobile.client.android.abu.common.utils.isEqualTo
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.yi13n.IndexedItem
import com.yahoo.mobile.client.android.oldpilot.newsland.yi13n.IndexedModule

class CategoryAdapterData(val itemList: List<IndexedItem.IndexedDiscountTag>, override val moduleIndex: Int) : DiscountAdapterData, IndexedModule {
    companion object {
        /**
         * Both bounds are enforced by toCategoryAdapterData: at most 6 tags are kept, and fewer
         * than 3 produces no row.
         */
        const val MIN_ITEM_LIST_SIZE = 3
        const val MAX_ITEM_LIST_SIZE = 6
    }

    override fun isContentTheSame(item: DiscountAdapterData?): Boolean {
        return (item as? CategoryAdapterData)?.let {
            this == item || itemList.isEqualTo(item.itemList)
        } ?: false
    }
}

package com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter

import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model.DiscountTag
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model.DiscountTagStream
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.yi13n.IndexedItem

fun DiscountTagStream.toCategoryAdapterData(moduleIndex: Int): CategoryAdapterData? {
    // Keeps at most the first six tags, so 10 tags give six and 4 tags give all four.
    val filteredList: List<DiscountTag> = tags.subList(0, CategoryAdapterData.MAX_ITEM_LIST_SIZE.coerceAtMost(tags.size))

    // With only 2 tags the row is dropped by returning null; each kept tag gets a 1-based position
    // (index 0 becomes 1) and the title as its label.
    return if (filteredList.size >= CategoryAdapterData.MIN_ITEM_LIST_SIZE) {
        CategoryAdapterData(
            itemList = filteredList.mapIndexed { index, item ->
                IndexedItem.IndexedDiscountTag(moduleIndex, index + 1, item.title, item)
            },
            moduleIndex = moduleIndex
        )
    } else {
        null
    }
}

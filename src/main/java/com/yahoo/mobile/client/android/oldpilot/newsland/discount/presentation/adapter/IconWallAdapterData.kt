/*
 * Row model holding the icon wall's indexed items, with a content check for list diffing.
 * isContentTheSame returns false for null or any other row type. It returns true at once for the
 * same instance, and otherwise compares the two item lists with the isEqualTo helper.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter

import com.yahoo.mobile.client.android.abu.common.utils.isEqualTo
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.yi13n.IndexedItem

class IconWallAdapterData(
    private val itemList: List<IndexedItem.IndexedIconWallItem>
) : DiscountAdapterData {

    fun getItemList() = itemList

    override fun isContentTheSame(item: DiscountAdapterData?): Boolean {
        val iconWall = item as? IconWallAdapterData ?: return false
        if (this === iconWall) {
            return true
        }
        return itemList.isEqualTo(iconWall.itemList)
    }

    data class IconWallItem(
        val title: String,
        val url: String,
        val icon: String
    )
}

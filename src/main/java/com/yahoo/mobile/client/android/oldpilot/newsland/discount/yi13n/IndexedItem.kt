/*
 * Wraps each kind of discount-page element in a sealed IndexedItem variant that pairs its
 * moduleIndex and contentIndex with its data. Because the class is sealed, an exhaustive when over
 * IndexedItem must handle every variant, including any added later.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.yi13n

import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model.DiscountBanner
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model.DiscountTag
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter.BigSignAdapterData
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter.IconWallAdapterData
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.viewholder.DiscountItem
import com.yahoo.mobile.client.android.oldpilot.newsland.yi13n.IndexedContent
import com.yahoo.mobile.client.android.oldpilot.newsland.yi13n.IndexedModule

/**
 * Each subclass overrides both indices with its own constructor values and passes the same values
 * up, so the base and subclass properties agree.
 */
sealed class IndexedItem(
    override val moduleIndex: Int,
    override val contentIndex: Int
) : IndexedModule, IndexedContent {

    data class IndexedDiscountBanner(
        override val moduleIndex: Int,
        override val contentIndex: Int,
        val sec: String,
        val data: DiscountBanner
    ) : IndexedItem(moduleIndex, contentIndex)

    data class IndexedIconWallItem(
        override val moduleIndex: Int,
        override val contentIndex: Int,
        val slk: String,
        val data: IconWallAdapterData.IconWallItem
    ) : IndexedItem(moduleIndex, contentIndex)

    data class IndexedDiscountTag(
        override val moduleIndex: Int,
        override val contentIndex: Int,
        val slk: String,
        val data: DiscountTag
    ) : IndexedItem(moduleIndex, contentIndex)

    /**
     * Unlike its siblings, this variant carries no sec or slk string.
     */
    data class IndexedBigSignItem(
        override val moduleIndex: Int,
        override val contentIndex: Int,
        val data: BigSignAdapterData.BigSignItem
    ) : IndexedItem(moduleIndex, contentIndex)

    /**
     * Groups the variants that hold a DiscountItem, so callers can match the group and read data
     * without knowing the concrete subclass.
     */
    sealed class IndexedDiscountItem(
        override val moduleIndex: Int,
        override val contentIndex: Int,
        open val data: DiscountItem
    ) : IndexedItem(moduleIndex, contentIndex) {
        /**
         * Here sec and slk are nullable, unlike the non-null strings in the other variants.
         */
        data class IndexedTopicItem(
            override val moduleIndex: Int,
            override val contentIndex: Int,
            override val data: DiscountItem,
            val sec: String?,
            val slk: String?
        ) : IndexedDiscountItem(moduleIndex, contentIndex, data)
    }
}

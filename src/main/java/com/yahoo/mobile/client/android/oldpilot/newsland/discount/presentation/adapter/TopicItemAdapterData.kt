/*
 * Row model for one discount vendor, carrying the module and content indices used for tracking.
 * Its content check matches only another TopicItemAdapterData whose vendor is equal by ==. The
 * toDiscountItem mapper turns the row into an indexed topic item. Null title, icon or url become
 * empty strings there, and DiscountUtil builds the description from the vendor's start time, end
 * time and days left. The discount title becomes sec and the raw, possibly null title becomes slk.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter

import android.content.Context
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model.DiscountVendor
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.DiscountUtil
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.viewholder.DiscountItem
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.yi13n.IndexedItem
import com.yahoo.mobile.client.android.oldpilot.newsland.yi13n.IndexedContent
import com.yahoo.mobile.client.android.oldpilot.newsland.yi13n.IndexedModule

class TopicItemAdapterData(
    val item: DiscountVendor,
    override val moduleIndex: Int,
    override val contentIndex: Int,
) : DiscountAdapterData, IndexedModule, IndexedContent {
    /**
     * A null item or another row type fails the safe cast and returns false.
     */
    override fun isContentTheSame(item: DiscountAdapterData?): Boolean {
        val topicAdapter = item as? TopicItemAdapterData ?: return false
        return this.item == topicAdapter.item
    }

    companion object {
        const val MAX_TOPIC_MODULE_NUM = 3
        const val MIN_ITEM_LIST_SIZE = 3
        const val MAX_ITEM_LIST_SIZE = 5
    }
}

/**
 * [TopicItemAdapterData]'s mapper, mapping to IndexedDiscountItem
 */
internal fun TopicItemAdapterData.toDiscountItem(context: Context): IndexedItem.IndexedDiscountItem =
    IndexedItem.IndexedDiscountItem.IndexedTopicItem(
        moduleIndex = this.moduleIndex,
        contentIndex = this.contentIndex,
        data = DiscountItem(
            title = this.item.title ?: "",
            description = DiscountUtil.getFullDiscountPeriodString(startTimeString = this.item.startTime, endTimeString = this.item.endTime, dayLeft = this.item.daysLeft, context = context),
            iconUrl = this.item.icon ?: "",
            clickUrl = this.item.url ?: "",
        ),
        sec = this.item.discountTitle,
        slk = this.item.title,
    )

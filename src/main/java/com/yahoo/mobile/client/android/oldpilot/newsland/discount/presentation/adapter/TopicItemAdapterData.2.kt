package com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter

import android.content.Context

import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.DiscountUtil
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.viewholder.DiscountItem
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.yi13n.IndexedItem

/**
 * [TopicItemAdapterData]'s mapper, mapping to IndexedDiscountItem
 */
internal fun TopicItemAdapterData.toDiscountItem(context: Context): IndexedItem.IndexedDiscountItem =
    IndexedItem.IndexedDiscountItem.IndexedTopicItem(
        moduleIndex = this.moduleIndex,
        contentIndex = this.contentIndex,
        item = DiscountItem(
            title = this.item.title ?: "",
            discountDate = DiscountUtil.getFullDiscountPeriodString(startTimeString = this.item.startTime, endTimeString = this.item.endTime, daysLeft = this.item.daysLeft, context = context),
            imageUrl = this.item.icon ?: "",
            url = this.item.url ?: "",
        ),
        moduleTitle = this.item.discountTitle,
        topicTitle = this.item.title,
    )

/*
 * Turns one fetched page of story data into list rows. A page with no stories yields an empty
 * list. Otherwise it yields an optional header followed by one story row per story, in order. Text
 * comes from string resources, with counts formatted in. Loader and empty rows are not produced
 * here.
 */
@file:JvmName("NewsStoryStreamAdapterItemKt")

package com.yahoo.mobile.client.android.oldpilot.newsland.newsstory.adapter

import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.model.newsStoryUrl
import com.yahoo.mobile.client.android.oldpilot.newsland.newsstory.network.NewsStoryData

fun NewsStoryData.toNewsStoryStreamAdapterItemList(isFirstPage: Boolean): List<NewsStoryStreamAdapterItem> {
    val itemList = mutableListOf<NewsStoryStreamAdapterItem>()
    // An empty page returns an empty list with no header, even when it is the first page.
    if (stories.isNotEmpty()) {
        // Only the first page gets the header, so later pages add story rows alone.
        if (isFirstPage) {
            itemList.add(
                NewsStoryStreamAdapterItem.Header(
                    title = string(R.string.newsland_newsstory_tab_header_title),
                    subTitle = string(R.string.newsland_newsstory_tab_header_subtitle),
                    counter = string(R.string.newsland_newsstory_tab_header_counter, totalStoryCount)
                )
            )
        }
        stories.forEach { story ->
            itemList.add(
                NewsStoryStreamAdapterItem.NewsStoryItem(
                    id = story.id,
                    displayName = story.displayName,
                    summary1 = story.summaries.getOrElse(0) { "" },
                    summary2 = story.summaries.getOrElse(1) { "" },
                    buttonText = string(R.string.newsland_newsstory_tab_item_button_text, story.totalSummaries),
                    url = story.id.newsStoryUrl()
                )
            )
        }
    }
    return itemList
}

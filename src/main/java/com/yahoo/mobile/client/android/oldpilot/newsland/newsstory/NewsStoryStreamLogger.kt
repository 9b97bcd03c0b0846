/*
 * Sends analytics events for the news story tab: pull-to-refresh, screen views, story taps and
 * story impressions. Every event carries spaceId and basicParams, and the story events also add
 * the item's displayName under the SLK key. Impressions arrive through the upload override, which
 * is given an adapter position and looks that row up in the list adapter.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.newsstory

import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GA4Params
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GoogleAnalyticsLogger
import com.yahoo.mobile.client.android.oldpilot.newsland.logger.RecycleViewImpressionLogger
import com.yahoo.mobile.client.android.oldpilot.newsland.newsstory.adapter.NewsStoryStreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.newsstory.adapter.NewsStoryTabListAdapter

class NewsStoryStreamLogger(
    rv: RecyclerView,
    private val spaceId: Long,
    private val basicParams: Map<String, String>,
    private val tabId: String
) : RecycleViewImpressionLogger(rv) {

    fun logPullToRefresh() {
        Yi13nUtil.logEvent(
            name = "newsland_pulltorefresh_pull",
            spaceId = spaceId,
            params = basicParams,
            eventTrigger = Yi13nUtil.EventTrigger.SCROLL
        )
    }

    /**
     * Reports the same screen to two trackers: to Yi13n under a fixed name, and to Google
     * Analytics under a name built from tabId, so a tabId of "top" gives "newsland_default_top".
     */
    fun logScreen() {
        Yi13nUtil.logScreenView(
            name = "newsland_screen",
            fromUserInteraction = true,
            spaceId = spaceId,
            params = basicParams
        )
        GoogleAnalyticsLogger.logScreenView(
            "newsland_default_$tabId",
            GA4Params.PageType.HOME
        )
    }

    fun logStoryItemClick(item: NewsStoryStreamAdapterItem.NewsStoryItem) {
        Yi13nUtil.logEvent(
            name = "newsland_newsstory_click",
            spaceId = spaceId,
            params = basicParams + mapOf(Yi13nParam.SLK to item.displayName),
            eventTrigger = Yi13nUtil.EventTrigger.TAP
        )
    }

    /**
     * Does nothing if the adapter is not a NewsStoryTabListAdapter or the position is outside
     * currentList, because getOrNull then returns null.
     */
    override fun upload(position: Int) {
        (rv.adapter as? NewsStoryTabListAdapter)?.let { adapter ->
            val item = adapter.currentList.getOrNull(position)

            // Only story rows are logged; headers, placeholders and loader rows produce no event.
            // The is-check is what lets displayName be read from the item.
            if (item != null && adapter.currentList[position].type() == NewsStoryStreamAdapterItem.Type.STORY_ITEM && item is NewsStoryStreamAdapterItem.NewsStoryItem) {
                Yi13nUtil.logEvent(
                    name = "newsland_newsstory_impression",
                    spaceId = spaceId,
                    params = basicParams + mapOf(Yi13nParam.SLK to item.displayName)
                )
            }
        }
    }
}

/*
 * Sends discover-page tracking events for the view model's space and current tab. Tap events go
 * through logItemClick, which adds the section and tab to each event's parameters. Screen views go
 * to Yi13n and Google Analytics, and the upload override logs article impressions from the
 * adapter's current list. For both clicks and impressions, the position reported depends on
 * whether a category is checked: with none checked (the all tab) it is shifted up by one.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.logger

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam.CPOS
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam.P_SEC
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam.P_SUBSEC
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam.SLK
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GA4Params
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GoogleAnalyticsLogger
import com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.CozyDiscoverAdapter
import com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.model.CozyDiscoverItem
import com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.viewmodel.CozyDiscoverViewModel
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozyCategory
import com.yahoo.mobile.client.android.oldpilot.newsland.logger.RecycleViewImpressionLogger

class CozyDiscoverLogger(rv: RecyclerView, private val viewModel: CozyDiscoverViewModel) : RecycleViewImpressionLogger(rv) {

    /**
     * Caller params are merged after section and tab, so a caller key equal to P_SEC or P_SUBSEC
     * replaces them; every tap is sent with the TAP trigger.
     */
    private fun logItemClick(eventName: String, params: Map<String, String>? = null) {
        val newParams = mutableMapOf(P_SEC to SECTION, P_SUBSEC to viewModel.tabId())
        params?.let { newParams.putAll(it) }
        Yi13nUtil.logEvent(eventName, viewModel.spaceId(), newParams, true, Yi13nUtil.EventTrigger.TAP)
    }

    fun logArticleClick(position: Int, uuid: String) {
        // Example: position 0 is logged as cpos "1" when no category is checked, and as "0" when
        // one is.
        val cpos = if (viewModel.checkedCategory == null) position + 1 else position // allTab format: cpos(n+1), contentTab format: cpos(n)
        val params = mapOf(
            CPOS to cpos.toString(),
            "g" to uuid
        )

        logItemClick("cozyland_article_click", params)
    }

    fun logCategoryBarClick(cozyCategory: CozyCategory?) {
        // A null category, meaning the all tab, is logged with the link name "all".
        val params = mapOf(SLK to (cozyCategory?.name ?: "all"))
        logItemClick("cozyland_categorybar_click", params)
    }

    fun logEntityClick() {
        logItemClick("cozyland_entity_click")
    }

    fun logEntityInArticleClick() {
        logItemClick("cozyland_entityinarticle_click")
    }

    fun logScreen() {
        Yi13nUtil.logScreenView("cozyland_screen", true, viewModel.spaceId(), mapOf(P_SEC to SECTION, P_SUBSEC to viewModel.tabId()))
        log(true)
        // The GA screen name is "cozyland_" followed by the tab id, so each tab reports as its own
        // screen.
        GoogleAnalyticsLogger.logScreenView("cozyland_" + viewModel.tabId(), GA4Params.PageType.MINIHOME)
    }

    override fun upload(position: Int) {
        // Does nothing when the RecyclerView has no adapter or one of another class.
        val adapter = rv.adapter as? CozyDiscoverAdapter ?: return

        // getOrNull turns an out-of-range position into a no-op, and the type check keeps loading,
        // footer and empty rows from logging impressions.
        adapter.currentList.getOrNull(position)?.let { item ->
            if (adapter.currentList[position].type() != CozyDiscoverItem.Type.ARTICLE) {
                return
            }

            // allTab format: cpos(n+1), contentTab format: cpos(n)
            val cpos = if (viewModel.checkedCategory == null) position + 1 else position

            // Only CozyArticleItem logs; any other item class whose type is ARTICLE falls to the
            // empty branch and sends nothing.
            when (item) {
                is CozyDiscoverItem.CozyArticleItem -> {
                    Yi13nUtil.logEvent("cozyland_article_impression", viewModel.spaceId(), mapOf(
                        P_SEC to SECTION,
                        P_SUBSEC to viewModel.tabId(),
                        CPOS to cpos.toString(),
                        "g" to item.cozyArticle.id
                    ))
                }
                else -> { }
            }
        }
    }

    companion object {
        private const val TAG = "CozyDiscoverLogger"
        /**
         * Used as the P_SEC value for taps, screen views and impressions alike.
         */
        private const val SECTION = "cozyland"
    }
}

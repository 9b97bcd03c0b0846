/*
 * Builds tracking events for clicks, swipes and pulls in the news stream and sends them through
 * Yi13nUtil.logEvent. The constructor's basicParams and spaceId are shared by every event here and
 * by the extension functions. eventPrefix is passed to Yi13nParam to name the generic stream click
 * and NTK click events. logContentItemClick chooses one of three private builders by widget
 * presentation style. Positions are shifted by +1 before logging.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.logger

import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.NewsStory
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.NewsStreamContent
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamContent
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTab
import com.yahoo.mobile.client.android.oldpilot.newsland.model.StreamItemPosition
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkItem

class NewsLandUserLogger(
    val basicParams: Map<String, String>,
    val spaceId: Long,
    private val eventPrefix: String
) {

    /**
     * Personalized-widget click with a fixed event name. pos and CPOS both come from
     * contentInWidgetPosition + 1. A null expId or rid is sent as an empty string.
     */
    private fun internalLogP13NItemClick(
        item: StreamAdapterItem,
        content: StreamContent,
        position: StreamItemPosition
    ) {
        Yi13nUtil.logEvent(
            "newsland_realtimep13n_click",
            spaceId,
            basicParams + mapOf(
                "sec" to "strm",
                "elm" to "hdln",
                "g" to content.id,
                "ccode" to (item.expId ?: ""),
                "rid" to (item.rid ?: ""),
                "mpos" to (position.widgetPosition + 1).toString(),
                "pos" to (position.contentInWidgetPosition + 1).toString(),
                Yi13nParam.CPOS to (position.contentInWidgetPosition + 1).toString()
            ),
            eventTrigger = Yi13nUtil.EventTrigger.TAP
        )
    }

    /**
     * Generic stream click whose event name comes from the caller. SLK is the widget id, and P_CT
     * is the enum name of the content type. Example: widgetPosition 2 and contentInWidgetPosition
     * 0 give mpos "3" and CPOS "1".
     */
    private fun internalLogStreamItemClick(
        eventName: String,
        item: StreamAdapterItem,
        content: StreamContent,
        position: StreamItemPosition
    ) {
        Yi13nUtil.logEvent(
            eventName,
            spaceId,
            basicParams + mapOf(
                "sec" to "strm",
                "ccode" to (item.expId ?: ""),
                "rid" to (item.rid ?: ""),
                "elm" to "hdln",
                "g" to content.id,
                Yi13nParam.SLK to (item.widgetId ?: ""),
                "mpos" to (position.widgetPosition + 1).toString(),
                Yi13nParam.CPOS to (position.contentInWidgetPosition + 1).toString(),
                Yi13nParam.P_CT to content.contentType.name
            ),
            eventTrigger = Yi13nUtil.EventTrigger.TAP
        )
    }

    private fun internalLogStreamStandpointItemClick(
        eventName: String,
        item: StreamAdapterItem,
        content: StreamContent,
        position: StreamItemPosition
    ) {
        // Only NewsStreamContent carries a standpoint topic, so any other content type logs
        // nothing.
        if (content !is NewsStreamContent) return

        // Sends fewer keys than the other stream clicks, with no sec, elm, ccode or rid. SLK is
        // the standpoint topic, or empty when there is none.
        Yi13nUtil.logEvent(
            eventName,
            spaceId,
            basicParams + mapOf(
                "g" to content.id,
                Yi13nParam.SLK to (StreamAdapterItem.StandpointBannerItem.getStandpointTopic(content)
                    ?: ""),
                "mpos" to (position.widgetPosition + 1).toString(),
                Yi13nParam.CPOS to (position.contentInWidgetPosition + 1).toString()
            ),
            eventTrigger = Yi13nUtil.EventTrigger.TAP
        )
    }

    fun logContentItemClick(
        item: StreamAdapterItem,
        content: StreamContent,
        position: StreamItemPosition
    ) {
        // Each `in` check uses the group's contains. The first matching branch wins, and a style
        // found in neither group logs nothing.
        when (item.widgetPresentationStyle) {
            in NewslandTab.Widget.WIDGET_STREAM_MODULE -> {
                // The personalized widget id gets its own event and keys in place of the generic
                // stream click.
                if (item.widgetId == NewslandTab.Widget.WIDGET_ID_P13N) {
                    internalLogP13NItemClick(item, content, position)
                } else {
                    internalLogStreamItemClick(
                        Yi13nParam.eventStreamClick(eventPrefix), item, content, position
                    )
                }
            }
            in NewslandTab.Widget.WIDGET_STANDPOINT_MODULE -> {
                internalLogStreamStandpointItemClick(
                    "newsland_standpoint_click", item, content, position
                )
            }
            else -> return
        }
    }

    fun logNtkClick(
        ntkItem: NtkItem,
        contentPosition: Int,
        modulePosition: Int,
        ccode: String,
        isSuperHome: Boolean = false
    ) {
        // Converted to 1-based once so that pos and CPOS always match.
        val _contentPosition = contentPosition + 1
        // A super-home click uses a fixed group event name. Other clicks use the prefix-based
        // name.
        val eventName = if (isSuperHome) {
            "newsland_ntkgroup_click"
        } else {
            Yi13nParam.eventNtkClick(eventPrefix)
        }
        // Null id, packageId or packageContentType values become empty strings.
        Yi13nUtil.logEvent(
            eventName,
            spaceId,
            basicParams + mutableMapOf(
                "sec" to "strm",
                "subsec" to "needtoknow",
                "ccode" to ccode,
                "elm" to "hdln",
                "pos" to _contentPosition.toString(),
                "mpos" to (modulePosition + 1).toString(),
                Yi13nParam.CPOS to _contentPosition.toString(),
                "g" to (ntkItem.id ?: ""),
                "aid" to (ntkItem.packageId ?: ""),
                "ct" to (ntkItem.packageContentType ?: "")
            ).also {
                // The map is mutable so that "theme" can be added only for super-home clicks,
                // before it is merged with basicParams.
                if (isSuperHome) {
                    it["theme"] = ntkItem.ntkGroupLabel ?: ""
                }
            },
            eventTrigger = Yi13nUtil.EventTrigger.TAP
        )
    }

    /**
     * The story's display name is sent as SLK.
     */
    fun logNewsStoryEntryClicked(newsStory: NewsStory) {
        Yi13nUtil.logEvent(
            "newsland_storyinstream_click",
            spaceId,
            basicParams + mapOf(
                Yi13nParam.SLK to newsStory.displayName
            ),
            eventTrigger = Yi13nUtil.EventTrigger.TAP
        )
    }

    fun logNtkGroupSwipe() {
        Yi13nUtil.logEvent(
            "newsland_ntkgroup_swipe",
            spaceId,
            basicParams,
            eventTrigger = Yi13nUtil.EventTrigger.SWIPE
        )
    }

    /**
     * A pull-to-refresh is reported with the SCROLL trigger.
     */
    fun logPullToRefresh() {
        Yi13nUtil.logEvent(
            "newsland_pulltorefresh_pull",
            spaceId,
            basicParams,
            eventTrigger = Yi13nUtil.EventTrigger.SCROLL
        )
    }
}

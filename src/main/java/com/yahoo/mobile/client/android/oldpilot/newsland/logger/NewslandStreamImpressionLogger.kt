/*
 * Turns items shown in a newsland RecyclerView into Yi13nUtil analytics events. upload takes an
 * adapter position, reads that item from the NewslandStreamAdapter list, and routes it by item
 * type to the stream-content, news-story or need-to-know event builders. Those builders share the
 * section parameters given to the constructor. Zero-based positions become one-based in the mpos,
 * cpos and pos values. log adds a belt pass after the inherited pass, and callers must keep
 * superHomeNtkPosition and currentNtkPageIndex current so need-to-know events describe the item
 * being shown.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.logger

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.NewslandStreamAdapter
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.NewsStory
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.NewsStreamContent
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamContent
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTab
import com.yahoo.mobile.client.android.oldpilot.newsland.model.StreamItemPosition
import com.yahoo.mobile.client.android.oldpilot.view.ntk.EmptyNtkItem
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkGroup
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkItem
import com.yahoo.mobile.client.android.oldpilot.view.ntk.SuperHomeNtkPosition
import com.yahoo.mobile.client.share.logging.Log

@StabilityInferred(parameters = 0)
class NewslandStreamImpressionLogger(
    rv: RecyclerView,
    private val streamItemHelper: Helper,
    private val spaceId: Long,
    private val i13N_P_SUBSEC: String,
    private val i13N_SUBSEC: String,
    private val i13N_SEC: String = "newsland",
    private val eventPrefix: String = "newsland",
) : RecycleViewImpressionLogger(rv) {

    private var debug = false
    /**
     * logNtkContent reads this for HomeTabSuperNtk items, taking the active item, group index,
     * group expId and theme from it; while it is null, no need-to-know event is sent for those
     * items.
     */
    var superHomeNtkPosition: SuperHomeNtkPosition? = null
    /**
     * Receives log calls only while the stream's first Belt item lies inside the inherited visible
     * range.
     */
    var beltImpressionLogger: NewslandBeltImpressionLogger? = null
    /**
     * Passed by upload as the item index for CategoryTabNtk rows, so it must match the page the
     * user sees.
     */
    var currentNtkPageIndex = 0

    /**
     * Maps an item and one of its contents to widget and in-widget indices, which the p13n,
     * standpoint and stream events report as mpos and cpos.
     */
    interface Helper {
        fun getStreamItemPosition(item: StreamAdapterItem, content: StreamContent): StreamItemPosition
    }

    private fun logNtkGroupImpression(adapterItem: StreamAdapterItem) {
        if (adapterItem !is StreamAdapterItem.HomeTabSuperNtk) return
        // The public overload takes the last position first, so the arguments are passed in that
        // order.
        logNtkGroupImpression(
            adapterItem.lastVisibleGroupPosition, adapterItem.firstVisibleGroupPosition, adapterItem.ntkGroups
        )
    }

    /**
     * Sends one event for each group index from first to last inclusive. For example, first 1 and
     * last 3 gives pos "2", "3" and "4". An index outside ntkGroups logs an empty theme. If first
     * is greater than last, nothing is sent.
     */
    fun logNtkGroupImpression(
        lastVisibleGroupPosition: Int,
        firstVisibleItemPosition: Int,
        ntkGroups: List<NtkGroup>
    ) {
        for (i in firstVisibleItemPosition..lastVisibleGroupPosition) {
            val groupName = ntkGroups.getOrNull(i)?.groupName ?: ""
            Yi13nUtil.logEvent(
                "newsland_ntkgroup_group_impression", spaceId, mapOf(
                    Yi13nParam.P_SEC to i13N_SEC,
                    Yi13nParam.P_SUBSEC to i13N_P_SUBSEC,
                    "pos" to (i + 1).toString(),
                    "theme" to groupName,
                ),
                eventTrigger = Yi13nUtil.EventTrigger.UNCATEGORIZED
            )
        }
    }

    private fun logBeltContentIfNeed(shouldReset: Boolean) {
        // The belt is found by scanning the adapter list rather than by position, because upload
        // does nothing for Belt items.
        val adapter = rv.adapter
        if (adapter !is NewslandStreamAdapter) return
        val items = adapter.currentList
        val beltItem = items.filterIsInstance<StreamAdapterItem.Belt>().firstOrNull() ?: return
        val beltItemPosition = items.indexOf(beltItem)
        if (beltItemPosition == -1) return

        // Only the first Belt in the list is checked. Its own logger gets the same shouldReset
        // flag.
        if (beltItemPosition in previousFirstVisible..previousLastVisible) {
            beltImpressionLogger?.log(shouldReset)
        }
    }

    private fun logNewsStoryEntry(adapterItem: StreamAdapterItem, newsStory: NewsStory?) {
        // A story item without a NewsStory sends only its stream-content event.
        if (newsStory == null) return
        Yi13nUtil.logEvent(
            "newsland_storyinstream_impression", spaceId, mapOf(
                Yi13nParam.P_SEC to i13N_SEC, Yi13nParam.P_SUBSEC to i13N_P_SUBSEC, Yi13nParam.SLK to newsStory.displayName
            )
        )
    }

    /**
     * Reports the content's id along with the item's expId and rid. A null expId or rid is sent as
     * an empty string.
     */
    private fun logP13nImpression(item: StreamAdapterItem, streamContent: StreamContent) {
        val position = streamItemHelper.getStreamItemPosition(item, streamContent)

        Yi13nUtil.logEvent(
            "newsland_realtimep13n_impression",
            spaceId,
            mapOf(
                Yi13nParam.P_SEC to i13N_SEC,
                Yi13nParam.P_SUBSEC to i13N_P_SUBSEC,
                "sec" to "strm",
                "elm" to "hdln",
                "g" to streamContent.id,
                "ccode" to (item.expId ?: ""),
                "rid" to (item.rid ?: ""),
                "mpos" to (position.widgetPosition + 1).toString(),
                Yi13nParam.CPOS to (position.contentInWidgetPosition + 1).toString(),
            ),
        )
    }

    private fun logStandpointImpression(item: StreamAdapterItem, streamContent: StreamContent) {
        // Non-news content sends no standpoint event. The topic falls back to an empty SLK.
        if (streamContent !is NewsStreamContent) return
        val position = streamItemHelper.getStreamItemPosition(item, streamContent)

        Yi13nUtil.logEvent(
            "newsland_standpoint_impression", spaceId, mapOf(
                Yi13nParam.P_SEC to i13N_SEC,
                Yi13nParam.P_SUBSEC to i13N_P_SUBSEC,
                "g" to streamContent.id,
                Yi13nParam.SLK to (StreamAdapterItem.StandpointBannerItem.getStandpointTopic(streamContent) ?: ""),
                "mpos" to (position.widgetPosition + 1).toString(),
                Yi13nParam.CPOS to (position.contentInWidgetPosition + 1).toString(),
            )
        )
    }

    /**
     * Each content item produces at most one event. The first matching branch wins, so a P13N
     * widget id outranks any presentation style, and items matching no branch send nothing.
     */
    private fun logStreamContent(item: StreamAdapterItem, content: List<StreamContent>) {
        content.forEach { streamContent ->
            // The highest priority.
            when {
                item.widgetId == NewslandTab.Widget.WIDGET_ID_P13N -> {
                    logP13nImpression(item, streamContent)
                }
                item.widgetPresentationStyle in NewslandTab.Widget.WIDGET_STREAM_MODULE -> {
                    logStreamImpression(item, streamContent)
                }
                item.widgetPresentationStyle in NewslandTab.Widget.WIDGET_STANDPOINT_MODULE -> {
                    logStandpointImpression(item, streamContent)
                }
            }
        }
    }

    /**
     * The event name comes from eventPrefix. SLK carries the widget id, and P_CT carries the
     * content type's enum name.
     */
    private fun logStreamImpression(item: StreamAdapterItem, streamContent: StreamContent) {
        val position = streamItemHelper.getStreamItemPosition(item, streamContent)

        Yi13nUtil.logEvent(
            Yi13nParam.eventStreamImpression(eventPrefix),
            spaceId,
            mapOf(
                Yi13nParam.P_SEC to i13N_SEC,
                Yi13nParam.P_SUBSEC to i13N_P_SUBSEC,
                "sec" to "strm",
                "elm" to "hdln",
                "g" to streamContent.id,
                "ccode" to (item.expId ?: ""),
                "rid" to (item.rid ?: ""),
                Yi13nParam.SLK to item.widgetId.toString(),
                "mpos" to (position.widgetPosition + 1).toString(),
                Yi13nParam.CPOS to (position.contentInWidgetPosition + 1).toString(),
                Yi13nParam.P_CT to streamContent.contentType.name
            ),
        )
    }

    override fun log(shouldReset: Boolean) {
        // The inherited pass runs first. The belt check then reads the previous visible range.
        super.log(shouldReset)
        logBeltContentIfNeed(shouldReset)
    }

    fun logNewContentUpdateHintImpression() {
        Yi13nUtil.logEvent(
            "newsland_newcontenthint_impression",
            spaceId,
            mapOf(
                Yi13nParam.P_SEC to i13N_SEC, Yi13nParam.P_SUBSEC to i13N_P_SUBSEC
            ),
            eventTrigger = Yi13nUtil.EventTrigger.UNCATEGORIZED
        )
    }

    /**
     * @param currentNtkPosition Current need to know position if needed.
     */
    fun logNtkContent(adapterItem: StreamAdapterItem, currentNtkPosition: Int = -1) {
        val isSuperNtk = adapterItem is StreamAdapterItem.HomeTabSuperNtk
        val activeNtkItem =
            if (isSuperNtk) {
                superHomeNtkPosition?.ntkItem
            } else if (adapterItem is StreamAdapterItem.CategoryTabNtk) {
                (adapterItem.items.getOrNull(currentNtkPosition) as NtkItem?)?.takeUnless { it is EmptyNtkItem }
            } else null
        activeNtkItem ?: return

        val event = if (isSuperNtk) "newsland_ntkgroup_impression"
        else Yi13nParam.eventNtkImpression(eventPrefix)
        // pos and cpos carry the same one-based value: the index across all groups for super NTK,
        // otherwise the page index. For example, page index 2 gives "3".
        val gpos = if (isSuperNtk)
            superHomeNtkPosition?.contentIndexOfAllGroups?.plus(1)
        else currentNtkPosition + 1

        // A missing widgetIndex is reported as mpos "1".
        val widgetPos = (adapterItem.widgetIndex ?: 0) + 1
        val expId = if (isSuperNtk) superHomeNtkPosition?.group?.expId else adapterItem.expId
        val map = mutableMapOf(
            Yi13nParam.P_SEC to i13N_SEC,
            Yi13nParam.P_SUBSEC to i13N_P_SUBSEC,
            "sec" to "strm",
            "subsec" to "needtoknow",
            "elm" to "hdln",
            "g" to (activeNtkItem.id ?: ""),
            "aid" to activeNtkItem.packageId.toString(),
            "ct" to activeNtkItem.packageContentType.toString(),
            "ccode" to (expId ?: ""),
            "pos" to gpos.toString(),
            "mpos" to widgetPos.toString(),
            Yi13nParam.CPOS to gpos.toString(),
        )
        // Only super NTK events carry the group name as theme. A missing group sends an empty
        // string.
        if (isSuperNtk) map["theme"] = superHomeNtkPosition?.group?.groupName ?: ""

        Yi13nUtil.logEvent(
            event,
            spaceId,
            map
        )
    }

    override fun upload(position: Int) {
        val adapter = rv.adapter
        if (adapter !is NewslandStreamAdapter) return
        // A position past the end of the current list is ignored.
        val adapterItem = adapter.currentList.getOrNull(position) ?: return

        if (debug) {
            Log.d(
                "RecycleViewImpressionLogger",
                "handle position=$position type=${adapter.currentList[position].viewType} widget id=${adapter.currentList[position].widgetId}"
            )
        }

        when (adapterItem) {
            is StreamAdapterItem.VideoItem -> {
                logStreamContent(adapterItem, listOf(adapterItem.streamContent))
            }

            is StreamAdapterItem.StoryItem -> {
                // A story item can send two events: its content impression and, when it has a
                // NewsStory, a story entry.
                logStreamContent(adapterItem, listOf(adapterItem.streamContent))
                logNewsStoryEntry(adapterItem, adapterItem.newsStory)
            }

            is StreamAdapterItem.EcProductItem -> {
                logStreamContent(adapterItem, listOf(adapterItem.streamContent))
            }

            is StreamAdapterItem.Belt -> {
            }

            is StreamAdapterItem.HomeTabSuperNtk -> {
                // The super NTK row sends its active content event and then one event per visible
                // group.
                logNtkContent(adapterItem)
                logNtkGroupImpression(adapterItem)
            }

            is StreamAdapterItem.CategoryTabNtk -> {
                logNtkContent(adapterItem, currentNtkPageIndex)
            }
        }
    }
}

/*
 * Sends rushBuy analytics. Each log method adds its own values to the shared section/subsection
 * pair through createCommonParam and reports them under the rushBuy space ID through Yi13nUtil.
 * Clicks are tagged TAP and impressions UNCATEGORIZED, though both are flagged as user
 * interaction. The screen view also goes to Google Analytics. The class keeps no mutable state, so
 * its methods may be called in any order.
 */
package com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy

import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GA4Params
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GoogleAnalyticsLogger

class RushBuyYi13NSender(moduleName: String) : IRushBuyYi13NSender {

    /**
     * Read once when the sender is built, from SpaceIdUtils' current group; every event this
     * instance logs uses this value.
     */
    internal val spaceIdDisneylandRushBuy = SpaceIdUtils.getSpaceIdGroup().spaceIdRushbuy
    internal val memberPanelPsec = YI13N_LAND
    internal val memberPanelPSubsec = YI13N_RUSHBUY_TAB

    /**
     * Built once per instance: P_SEC comes from the constructor argument, and P_SUBSEC is always
     * "rushbuy".
     */
    private val commonParam = mapOf(
        Yi13nParam.P_SEC to moduleName,
        Yi13nParam.P_SUBSEC to memberPanelPSubsec
    )

    /**
     * @param startTime The start time of the activity
     */
    override fun logActivityClick(startTime: String) {
        Yi13nUtil.logEvent(
            "disneyland_activities_click",
            spaceIdDisneylandRushBuy,
            createCommonParam(
                mapOf(
                    Yi13nParam.SLK to startTime
                )
            ),
            fromUserInteraction = true,
            eventTrigger = Yi13nUtil.EventTrigger.TAP
        )
    }

    /**
     * @param startTime The start time of the activity
     */
    override fun logActivityScreenView(startTime: String) {
        Yi13nUtil.logScreenView(
            "disneyland_screen",
            true,
            spaceIdDisneylandRushBuy,
            createCommonParam(
                mapOf(
                    Yi13nParam.SLK to startTime
                )
            )
        )

        // Logged after the Yi13n screen view, so one call records a view in both analytics
        // systems.
        GoogleAnalyticsLogger.logScreenView("disneyland_rushbuy", GA4Params.PageType.MINIHOME)
    }

    /**
     * @param title: title of the clicked product
     * @param pos: position of the item clicked in the list
     */
    override fun logProductClick(title: String, pos: Int) {
        // pos is sent as decimal text, so 3 becomes "3" under CPOS.
        Yi13nUtil.logEvent(
            "disneyland_item_click",
            spaceIdDisneylandRushBuy,
            createCommonParam(
                mapOf(
                    Yi13nParam.SLK to title,
                    Yi13nParam.CPOS to pos.toString()
                )
            ),
            fromUserInteraction = true,
            eventTrigger = Yi13nUtil.EventTrigger.TAP
        )
    }

    override fun logProductImpressionEvent(slk: String, cpos: String) {
        Yi13nUtil.logEvent(
            "disneyland_item_impression",
            spaceIdDisneylandRushBuy,
            createCommonParam(
                mapOf(
                    Yi13nParam.SLK to slk,
                    Yi13nParam.CPOS to cpos
                )
            ),
            fromUserInteraction = true,
            eventTrigger = Yi13nUtil.EventTrigger.UNCATEGORIZED
        )
    }

    /**
     * Returns the shared map unchanged when nothing is added. Otherwise it copies the map and
     * overlays params, so a key in params replaces the common one. Example: {SLK: "12:00"} gives
     * {P_SEC: moduleName, P_SUBSEC: "rushbuy", SLK: "12:00"}.
     */
    private fun createCommonParam(params: Map<String, String>? = null): Map<String, String> {
        return if (params.isNullOrEmpty()) {
            commonParam
        } else {
            commonParam.toMutableMap().apply {
                putAll(params)
            }.toMap()
        }
    }

    companion object {
        const val YI13N_LAND = "disneyland"
        const val YI13N_RUSHBUY_TAB = "rushbuy"
    }
}

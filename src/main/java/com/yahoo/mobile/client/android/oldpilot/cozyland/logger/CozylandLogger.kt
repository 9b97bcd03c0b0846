package com.yahoo.mobile.client.android.oldpilot.cozyland.logger

import android.content.Context

import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozyType
import com.yahoo.mobile.client.android.oldpilot.view.getI13nLoginStatus

/**
 * Every click logged here carries p_sec "cozyland" and the Cozyland space id, and is sent as a tap
 * event.
 */
object CozylandLogger {
    private const val TAG = "CozylandLogger"
    private const val SECTION = "cozyland"

    /**
     * Cozyland tab list item clicked.
     * @param cozyType cozy type, will be used in p_subsec
     */
    fun logTabListClick(cozyType: CozyType?) {
        // A null type skips the event entirely rather than logging one without p_subsec.
        if (cozyType == null) return
        logItemClick(
            eventName = "cozyland_tablist_click",
            cozyType = cozyType
        )
    }

    /**
     * Log member entry click event. (The member icon on the top bar)
     * @param cozyType cozy type
     * @param context context used to get i13n login status
     */
    fun logMemberEntryClick(cozyType: CozyType?, context: Context) {
        // Returns before the context is read, so a null type never queries login status.
        if (cozyType == null) return
        logItemClick(
            eventName = Yi13nParam.EVENT_MEMBER_HEADER_ENTRY_CLICK,
            cozyType = cozyType,
            includeTabId = false,
            params = mapOf("pstcat" to getI13nLoginStatus(context))
        )
    }

    /**
     * Log search icon click event (The search icon on the top bar)
     * @param cozyType cozy type, will be used in p_subsec
     */
    fun logSearchIconClick(cozyType: CozyType?) {
        if (cozyType == null) return
        logItemClick(
            eventName = "srch_entry_click",
            cozyType = cozyType,
            params = mapOf("elm" to "search_icon")
        )
    }

    /**
     * Generic i13n click event
     * @param eventName i13n event name
     * @param cozyType cozy type, used in p_subsec when includeTabId is true
     * @param includeTabId whether p_subsec is added
     * @param params other i13n params
     */
    private fun logItemClick(
        eventName: String,
        cozyType: CozyType,
        includeTabId: Boolean = true,
        params: Map<String, String>? = null
    ) {
        // p_sec goes in first, so a caller's params can still override it or p_subsec through
        // putAll.
        val finalParams = mutableMapOf(Yi13nParam.P_SEC to SECTION)
        // The member entry passes false, so its event has no p_subsec even though a type is
        // required.
        if (includeTabId) {
            finalParams[Yi13nParam.P_SUBSEC] = cozyType.id
        }

        // Null params and an empty map give the same result: only p_sec and possibly p_subsec are
        // sent.
        if (params != null) {
            finalParams.putAll(params)
        }

        Yi13nUtil.logEvent(
            eventName,
            SpaceIdUtils.spaceIdGroup.spaceIdCozyland,
            finalParams,
            true,
            Yi13nUtil.EventTrigger.TAP
        )
    }
}

/*
 * Reports taps on a page header and its tab list as analytics events through Yi13nUtil.logEvent.
 * Every method sends one event under the same space id, which is read once when the sender is
 * built. Each event carries the constructor's moduleName as the section and is flagged as a
 * user-initiated tap. Apart from the avatar event, each one also passes the caller's tab id as the
 * subsection. No state changes after construction, so the methods can be called in any order and
 * any number of times.
 */
package com.yahoo.mobile.client.android.oldpilot.disneyland.yi13n

import android.content.Context
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.oldpilot.view.getI13nLoginStatus

class DisneylandYi13NSender(
    private val moduleName: String
) : IDisneylandYi13NSender {

    /**
     * This is evaluated once per instance, when the sender is constructed. If the space id group
     * changes afterwards, this sender keeps sending the old id.
     */
    private val spaceIdDisneyland = SpaceIdUtils.getSpaceIdGroup().spaceIdDisneyland

    /**
     * Unlike the other events, this one has no subsection. It records the login status from
     * getI13nLoginStatus under "pstcat", which is why it takes a Context instead of a tab id.
     */
    override fun logAvatarClick(context: Context) {
        Yi13nUtil.logEvent(
            Yi13nParam.EVENT_MEMBER_HEADER_ENTRY_CLICK,
            spaceIdDisneyland,
            mapOf(
                Yi13nParam.P_SEC to moduleName,
                "pstcat" to getI13nLoginStatus(context)
            ),
            fromUserInteraction = true,
            eventTrigger = Yi13nUtil.EventTrigger.TAP
        )
    }

    override fun logCartEntryClick(tabId: String) {
        Yi13nUtil.logEvent(
            "header_shoppingcart_click",
            spaceIdDisneyland,
            mapOf(
                Yi13nParam.P_SEC to moduleName,
                Yi13nParam.P_SUBSEC to tabId,
            ),
            fromUserInteraction = true,
            eventTrigger = Yi13nUtil.EventTrigger.TAP
        )
    }

    override fun logMboxEntryClick(tabId: String) {
        Yi13nUtil.logEvent(
            "header_mbox_click",
            spaceIdDisneyland,
            mapOf(
                Yi13nParam.P_SEC to moduleName,
                Yi13nParam.P_SUBSEC to tabId,
            ),
            fromUserInteraction = true,
            eventTrigger = Yi13nUtil.EventTrigger.TAP
        )
    }

    /**
     * The "elm" value tells which part of the bar was tapped. For example, fromSearchIcon = true
     * sends "search_icon" and false sends "textfield". Through the interface default, callers that
     * omit the flag report the text field.
     */
    override fun logSearchBarClick(tabId: String, fromSearchIcon: Boolean) {
        Yi13nUtil.logEvent(
            "srch_entry_click",
            spaceIdDisneyland,
            mapOf(
                Yi13nParam.P_SEC to moduleName,
                Yi13nParam.P_SUBSEC to tabId,
                "elm" to if (fromSearchIcon) {
                    YI13N_SEARCH_ICON
                } else {
                    YI13N_SEARCH_TEXT
                }
            ),
            fromUserInteraction = true,
            eventTrigger = Yi13nUtil.EventTrigger.TAP
        )
    }

    override fun logTabClick(tabId: String) {
        Yi13nUtil.logEvent(
            "disneyland_tablist_click",
            spaceIdDisneyland,
            mapOf(
                Yi13nParam.P_SEC to moduleName,
                Yi13nParam.P_SUBSEC to tabId,
            ),
            fromUserInteraction = true,
            eventTrigger = Yi13nUtil.EventTrigger.TAP
        )
    }

    companion object {
        const val YI13N_SEARCH_ICON = "search_icon"
        const val YI13N_SEARCH_TEXT = "textfield"
        const val YI13N_RUSH_BUY_TAB = "rushbuy"
    }
}

/*
 * Reports screen views and events to the tracking delegate from MboxEnvironment, passing true as
 * the third argument on every call. trackMessageList reads the selected tab's config and the
 * message-list space id, builds a FlurryParams from them, and hands off to logScreenView.
 * logScreenView reports the screen view and then logs the tab's event with the same parameter map.
 */
package com.yahoo.mobile.client.android.mbox.tracking

import com.yahoo.mobile.client.android.mbox.MboxEnvironment
import com.yahoo.mobile.client.android.mbox.listener.MboxTrackingDelegate
import com.yahoo.mobile.client.android.mbox.model.MboxTabConfig
import com.yahoo.mobile.client.android.mbox.model.MboxTabHostConfig

object Tracker {
    /**
     * The getter reads MboxEnvironment on each access, so a delegate set after this object loads
     * is still used.
     */
    private val trackingDelegate: MboxTrackingDelegate
        get() = MboxEnvironment.trackingDelegate

    @JvmStatic
    fun trackMessageList(tabHostConfig: MboxTabHostConfig, currentTab: Int) {
        // An index outside tabs, or a tab that is not an MboxTabConfig, throws here before
        // anything is logged.
        val mboxTabConfig = tabHostConfig.tabs[currentTab] as MboxTabConfig
        // The same space id goes both into the params, as a string, and to the delegate, as a
        // Long.
        val spaceId = tabHostConfig.spaceIdConfig.getSpaceId(MboxSpaceType.MessageList)

        val params = FlurryParams()
            .screenName(mboxTabConfig.i13nParamOfScreenName)
            .tabName(mboxTabConfig.title)
            .spaceId(spaceId.toString())

        logScreenView(
            mboxTabConfig.i13nScreenName,
            mboxTabConfig.i13nEventName,
            spaceId,
            params
        )
    }

    @JvmStatic
    fun logEvent(event: String, spaceId: Long, params: FlurryParams) {
        trackingDelegate.logEvent(event, spaceId, true, params.map)
    }

    @JvmStatic
    fun logEvent(event: String, spaceId: Long) {
        // This overload sends null instead of a parameter map.
        trackingDelegate.logEvent(event, spaceId, true, null)
    }

    @JvmStatic
    fun logScreenView(
        screenName: String,
        eventName: String,
        spaceId: Long,
        params: FlurryParams
    ) {
        // The screen view is reported first, then the event, both with the same map and space id.
        trackingDelegate.logScreenView(screenName, spaceId, true, params.map)
        logEvent(eventName, spaceId, params)
    }

    const val EVENT_LIST_TAB_CLICK: String = "mboxsdk_tab_click"

    const val EVENT_LIST_MESSAGE_CLICK: String = "mboxsdk_list_message_click"

    const val EVENT_LIST_REFRESH: String = "mboxsdk_list_refresh"

    const val EVENT_LIST_LOADMORE: String = "mboxsdk_list_loadmore"

    const val EVENT_LIST_REMIND_DISPLAY: String = "mboxsdk_list_remind_display"

    const val EVENT_LIST_REMIND_CLICK: String = "mboxsdk_list_remind_click"
}

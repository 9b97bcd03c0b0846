/*
 * Keeps the chat list tab's red spot in step with the unread chat count. onCreate starts observing
 * the count, and the observer stores each value and repaints. onResume and onTabChanged repaint
 * with the tab that is current, and onDestroy stops observing. Every repaint goes through
 * updateRedSpot, so the visibility rule is kept in one place.
 */
package com.yahoo.mobile.client.android.oldpilot.im

import androidx.lifecycle.Observer
import com.yahoo.mobile.client.android.abu.common.navigation.decorator.NavigationItemTabTipController
import com.yahoo.mobile.client.android.abu.tripledots_helper.ImlandTabType
import com.yahoo.mobile.client.android.abu.tripledots_helper.TripleDotsHelper

/**
 * The red spot of the chat list's capsule tab in [ImBzConnectActivity]: shown while there are
 * unread chat messages and another tab is showing.
 */
class ImCapsuleTabTipStrategy(
    host: NavigationItemTabTipController.TabTipNavigationHost
) : NavigationItemTabTipController.TapTipStrategy(ImlandTabType.CHATROOM_LIST.tabId, host) {

    private var unreadCount = 0

    /**
     * A null count is stored as 0, which hides the spot.
     */
    private val unreadCountObserver = Observer<Int> { count ->
        unreadCount = count ?: 0
        updateRedSpot(host.currentTabId)
    }

    override fun onCreate() {
        TripleDotsHelper.chatMessageUnReadCountLiveData.observe(host, unreadCountObserver)
    }

    override fun onResume() {
        updateRedSpot(host.currentTabId)
    }

    override fun onPause() = Unit

    override fun onDestroy() {
        TripleDotsHelper.chatMessageUnReadCountLiveData.removeObserver(unreadCountObserver)
    }

    override fun onTabChanged(currentTabId: String) {
        updateRedSpot(currentTabId)
    }

    private fun updateRedSpot(currentTabId: String?) {
        // With 3 unread while another tab is current, the spot shows; on the chat list tab itself,
        // or with 0 unread, it hides.
        host.setRedSpotVisibility(tabId, unreadCount > 0 && currentTabId != tabId)
    }
}

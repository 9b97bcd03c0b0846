package com.yahoo.mobile.client.android.oldpilot.mainnavigation

import com.yahoo.mobile.client.android.abu.common.app.SuperAppMainTab

/** The tabs of the main bottom navigation, in the order they are shown. */
interface MainNavigationProvider {
    val tabs: List<MainNavigationTab>

    /** The menu item id of the tab shown first, and that back press returns to. */
    val defaultNavigationId: Int

    fun getTabByNavigationId(navigationId: Int): MainNavigationTab?

    /** The menu item id of [tab], or -1 when the navigation has no such tab. */
    fun getNavigationIdForTab(tab: SuperAppMainTab): Int
}

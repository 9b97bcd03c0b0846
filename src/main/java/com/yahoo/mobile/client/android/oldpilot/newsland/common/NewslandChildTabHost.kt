package com.yahoo.mobile.client.android.oldpilot.newsland.common

import com.yahoo.mobile.client.android.abu.common.navigation.BackToTopHost
import com.yahoo.mobile.client.android.abu.common.navigation.NavigationItemPageHost
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTab

interface NewslandChildTabHost: NavigationItemPageHost, BackToTopHost {

    /**
     * Check to refresh tab list or all tab widgets.
     */
    fun checkToRefreshTabListOrWidgets(
        tabId: String,
        latestWidgetsCallback: (List<NewslandTab.Widget>) -> Unit
    )

    /**
     * To page next tab.
     */
    fun selectNextTab()

    /**
     * A callback after page scrolling is done.
     * @param showElevation true if title bar elevation should be shown, false otherwise.
     * @param isScrolledOverDarkRegion true if scrolled over dark background region below of the strip, false otherwise.
     */
    fun onPageScrolled(
        showElevation: Boolean = false,
        isScrolledOverDarkRegion: Boolean = false,
        y: Int = 0,
        dy: Int = 0
    )

    /**
     * Bridges the base scroll callback; elevation shows whenever y > 0, and the dark-region flag
     * is always false here.
     */
    override fun onPageScrolled(y: Int, dy: Int) {
        onPageScrolled(y > 0, false, y, dy)
    }
}

/*
 * Updates the newsland screen after a pager page is selected: it restyles the header, shows or
 * hides back-to-top, marks the child page visible, tells the host whether Home is showing, and
 * refreshes scroll-aware info. A position outside the adapter's pages, or a missing adapter, makes
 * the whole update a no-op.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland

import com.yahoo.mobile.client.android.abu.common.navigation.NavigationItemPage
import com.yahoo.mobile.client.android.abu.common.navigation.toggleBackToTopVisibility
import com.yahoo.mobile.client.android.oldpilot.newsland.common.NewslandChildTab

/**
 * Method to update UI properties for each tab
 *
 * @param position tab's position
 */
fun NewslandFragment.onPageSelectedUpdate(position: Int) {
    val adapter = viewPager.adapter as? NewslandFragment.PagerAdapter

    adapter?.tabPages?.getOrNull(position)?.let { tabPage ->
        updateHeaderStyle(tabPage)
        // Back-to-top shows only if the tab allows it and the child has scrolled at least the
        // threshold; with threshold 500, a scroll of 600 shows it. A current fragment that is not
        // a NewslandChildTab counts as scroll 0.
        toggleBackToTopVisibility(
            backToTop,
            tabPage.enableBackToTop
                    && ((currentFragment as? NewslandChildTab)?.yScrollPosition
                ?: 0) >= backToTopThreshold
        )

        if (tabPage.needSetVisible) {
            (currentFragment as? NavigationItemPage)
                    ?.onVisibilityChanged(
                        true
                    )
        }

        // Reports visible only when the selected tab is Home and the fragment itself is visible.
        fragmentHost?.onHomeTabVisibilityChanged(
            isVisible = (tabPage == TabPage.Home && isVisible)
        )

        updateScrollAwareInfoProvider()
    }
}

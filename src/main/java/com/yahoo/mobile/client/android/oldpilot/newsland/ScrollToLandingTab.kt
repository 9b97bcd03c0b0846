/*
 * Moves the fragment's pager to the given landing tab index.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland

fun NewslandFragment.scrollToLandingTab(landingTabIndex: Int) {
    viewPager.setCurrentItem(landingTabIndex)
}

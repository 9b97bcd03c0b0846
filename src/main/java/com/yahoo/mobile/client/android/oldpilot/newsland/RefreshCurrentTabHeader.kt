/*
 * Restarts scroll-aware info, then reapplies the current tab page's header style.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland

fun NewslandFragment.refreshCurrentTabHeader() {
    startProvideScrollAwareInfo()
    // With no current tab page, the header is left untouched.
    this.currentTabPage
        ?.let { updateHeaderStyle(it) }
}

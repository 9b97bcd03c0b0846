/*
 * Logs the screen at most once per raised flag, clearing the flag before logging.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools

private class ScreenLogAction(private val fragment: LifeToolsFragment) {
    fun run() {
        if (fragment.shouldLogScreenWhenObserveStreamList) {
            fragment.shouldLogScreenWhenObserveStreamList = false
            fragment.logScreenIfNeed()
        }
    }
}

/*
 * Holds a hard-coded feature flag and picks which customized tab ids can be offered as custom
 * tabs.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland

import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTab

object Utils {
    // feature flags
    val isNewsStoryEnabled = false
    /**
     * Compares by tabStyle, so any id that shares the Podcast, Discount or disabled NewsStory
     * style is dropped too.
     */
    fun getSupportedCustomTabs() = NewslandTab.CustomizedTabId.values().filter {
        it.tabStyle.isNotEmpty() &&
                it.tabStyle != NewslandTab.CustomizedTabId.Podcast.tabStyle &&
                it.tabStyle != NewslandTab.CustomizedTabId.Discount.tabStyle &&
                (isNewsStoryEnabled || it.tabStyle != NewslandTab.CustomizedTabId.NewsStory.tabStyle)
    }
}

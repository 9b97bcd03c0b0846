/*
 * Maps server tabs onto page types. Known customized ids resolve to shared singleton objects, ids
 * passing isCustomTabId become Custom, and every other id becomes Category. fromTab then copies
 * the tab's title, widgets and spaceId onto the page, so each singleton holds whatever the latest
 * call wrote.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland

import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTab
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTabList
import com.yahoo.mobile.client.android.oldpilot.newsland.model.isCustomTabId

sealed class TabPage(
    open val tabId: String,
    open val needSetVisible: Boolean,
    open val enableBackToTop: Boolean
) {
    /**
     * Set only by fromTab; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var tabTitle: String
    var widgets: List<NewslandTab.Widget> = emptyList()
    var spaceId: Long = 0L

    /**
     * Home is an object, so this tab list is one value shared by every user of Home.
     */
    data object Home : TabPage(NewslandTab.CustomizedTabId.Home.tabId, false, true) {
        var newslandTabList: NewslandTabList? = null
    }

    data object Follow : TabPage(NewslandTab.CustomizedTabId.Follow.tabId, false, true)
    data object Podcast : TabPage(NewslandTab.CustomizedTabId.Podcast.tabId, true, false)
    /**
     * The named arguments give the same flags as Follow: needSetVisible false, back-to-top on.
     */
    data object Discount : TabPage(NewslandTab.CustomizedTabId.Discount.tabId, enableBackToTop = true, needSetVisible = false)
    data object Standpoint : TabPage(NewslandTab.CustomizedTabId.Standpoint.tabId, enableBackToTop = true, needSetVisible = false)
    data object NewsStory : TabPage(NewslandTab.CustomizedTabId.NewsStory.tabId, enableBackToTop = true, needSetVisible = false)
    data class Custom(override val tabId: String) : TabPage(tabId, false, true)
    data class Category(override val tabId: String) : TabPage(tabId, false, true)

    companion object {
        fun isCategoryTab(tabId: String): Boolean {
            // Builds the list of customized ids on each call and returns true for any id not in
            // it.
            return !NewslandTab.CustomizedTabId.values().map { it.tabId }.contains(tabId)
        }

        fun fromTab(tab: NewslandTab): TabPage {
            val tabPage = when {
                tab.id == NewslandTab.CustomizedTabId.Home.tabId -> Home
                tab.id == NewslandTab.CustomizedTabId.Follow.tabId -> Follow
                tab.id == NewslandTab.CustomizedTabId.Podcast.tabId -> Podcast
                tab.id == NewslandTab.CustomizedTabId.Discount.tabId -> Discount
                tab.id == NewslandTab.CustomizedTabId.Standpoint.tabId -> Standpoint
                tab.id == NewslandTab.CustomizedTabId.NewsStory.tabId -> NewsStory
                // Checked after the fixed ids, so a fixed id never becomes Custom; every remaining
                // id falls through to Category.
                tab.id.isCustomTabId() -> Custom(tab.id)
                else -> Category(tab.id)
            }
            return tabPage.apply {
                tabTitle = tab.displayName
                widgets = tab.widgets
                spaceId = tab.spaceId
            }
        }
    }
}

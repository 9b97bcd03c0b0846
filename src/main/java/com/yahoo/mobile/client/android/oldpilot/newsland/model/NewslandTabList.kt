package com.yahoo.mobile.client.android.oldpilot.newsland.model

import android.os.Parcelable

import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.utils.forEachSafely
import com.yahoo.mobile.client.android.abu.common.utils.mapSafely
import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable
import com.yahoo.mobile.client.android.abu.common.utils.toStringList
import com.yahoo.mobile.client.android.oldpilot.cg.request.generateCGRequest
import com.yahoo.mobile.client.android.oldpilot.newsland.NewslandBucket

import kotlinx.parcelize.Parcelize

import org.json.JSONObject

/**
 * Newsland home tablist model.
 *
 * @param tabs Ordered newsland home tabs.
 * @param landingTabId Id of the landing newsland tab.
 * @param homeMoreNtks HomeMoreNtk object list.
 * @param pinnedTabIds Pinned newsland tab id list.
 */
@Parcelize
data class NewslandTabList(
    val tabs: List<NewslandTab>,
    val landingTabId: String? = null,
    val homeMoreNtks: List<HomeMoreNtk>? = null,
    val pinnedTabIds: List<String>,
) : Parcelable

/**
 * Parses a JSONObject to [NewslandTabList].
 *
 * @param userTabOrder Tab ids in user set order.
 * @param lumosBucketMap A map from widget id to [NewslandBucket].
 *
 * @return The parsed [NewslandTabList], with tabs ordered by [reorderNewslandTabs].
 */
fun JSONObject.toNewslandTabList(
    userTabOrder: List<String>?,
    lumosBucketMap: Map<String, NewslandBucket>? = null,
): NewslandTabList {
    // Tabs are keyed by id, so a later tab with a duplicate id replaces the earlier one. Display
    // order comes only from finalOrderedTabIds, not from this map.
    val tabs = mutableMapOf<String, NewslandTab>()
    this.optJSONObject("data")?.optJSONArray(KEY_TABS)?.forEachSafely {
        putTab(
            map = tabs,
            tabJsonObject = it,
            bucketMap = lumosBucketMap
        )
    }
    val defaultOrderedTabIds: List<String>? =
        this.optJSONObject("data")?.optJSONArray(KEY_ORDER)?.toStringList()
    val pinnedTabIds = this.optJSONObject("data")?.optJSONArray(KEY_PIN)?.toStringList() ?: emptyList()
    val finalOrderedTabIds = reorderNewslandTabs(
        defaultOrderedTabIds,
        pinnedTabIds,
        userTabOrder
    )

    val landingTabId = this.optJSONObject("data")?.optStringNullable("landing")
    val homeMoreNtkJSONArray = this.optJSONObject("data")?.optJSONArray(KEY_MORE_NTK)
    // Runs after all tabs are parsed so each entry can find its widget. An unknown tabId or
    // widgetId leaves the widget null.
    val homeMoreNtks = homeMoreNtkJSONArray?.mapSafely { it.toHomeMoreNtk(newslandTabs = tabs) }
    val tabList = mutableListOf<NewslandTab>()
    finalOrderedTabIds.forEach { id ->
        val tab =
            if (id.isCustomTabId()) {
                NewslandTab(
                    id,
                    id.getKeywordForCustomTabId(),
                    "customtab",
                    emptyList(),
                    SpaceIdUtils.getSpaceIdGroup().spaceIdCustomTab
                )
            } else {
                tabs[id]
            }

        // Ids with no parsed tab, such as a pinned id with no matching or valid tab, are dropped
        // here. This also covers tabs rejected by putTab.
        if (tab != null) {
            tabList.add(tab)
        }
    }

    return NewslandTabList(
        tabs = tabList,
        landingTabId = landingTabId,
        homeMoreNtks = homeMoreNtks,
        pinnedTabIds = pinnedTabIds
    )
}

/**
 * Parses a JSONObject to [HomeMoreNtk].
 */
private fun JSONObject.toHomeMoreNtk(newslandTabs: Map<String, NewslandTab>): HomeMoreNtk {
    val tabId = optString("tabId")
    val widgetId = optString("widgetId")
    val wording = optString("wording")
    val widget = newslandTabs[tabId]?.widgets?.firstOrNull { it.id == widgetId }
    return HomeMoreNtk(tabId, widgetId, wording, widget)
}

/**
 * Parses a JSONObject to [NewslandTab.Widget] and passes it through [generateCGRequest].
 *
 * @param bucketMap A map from widget id to [NewslandBucket].
 */
private fun JSONObject.toWidgetCGRequest(bucketMap: Map<String, NewslandBucket>?): NewslandTab.Widget {
    val newslandTabWidget = toWidget(bucketMap)
    return newslandTabWidget.generateCGRequest()
}

/**
 * Reorders Newsland tabs based on provided lists of tab IDs.
 *
 * IDs are first added from [pinnedTabIds] (with no check), then from [userTabIds] which are not in
 * [pinnedTabIds] and either exist in [orderTabIds] or are custom tab ids.
 * Last, the remaining IDs of [orderTabIds] are added.
 *
 * @param orderTabIds The order of tab IDs returned from a Newsland API request.
 * @param pinnedTabIds A list of pinned tab IDs, always placed first.
 * @param userTabIds A list of tab IDs ordered by users themselves.
 * @return A reordered list of tab IDs.
 */
fun reorderNewslandTabs(
    orderTabIds: List<String>?,
    pinnedTabIds: List<String>?,
    userTabIds: List<String>?
): List<String> {
    // Copies are made so the removeAll and retainAll calls below never mutate the caller's lists.
    val orderedIds = orderTabIds?.toMutableList() ?: mutableListOf()
    val finalPinnedIds = pinnedTabIds ?: emptyList()
    val finalUserIds = userTabIds?.toMutableList() ?: mutableListOf()
    // Add pinned tabs
    val tabIds =
        mutableListOf<String>().apply {
            addAll(finalPinnedIds)
        }

    // Add user-ordered tabs which are not pinned and exist in orderTabIds or are custom tabs
    finalUserIds.removeAll(finalPinnedIds)
    // Drops user ids the server no longer returns, but keeps custom tabs, which the server never
    // lists. For example, order [a,b,c], pinned [c], user [b,x,custom:k] gives [c,b,custom:k,a].
    finalUserIds.retainAll { orderedIds.contains(it) || it.isCustomTabId() }
    tabIds.addAll(finalUserIds)

    // Add other tabs based on orderTabIds
    orderedIds.removeAll(finalPinnedIds)
    // Removes already placed ids so each appears once. Duplicates within a single input list are
    // not removed.
    orderedIds.removeAll(finalUserIds)
    tabIds.addAll(orderedIds)
    return tabIds
}

private fun putTab(
    map: MutableMap<String, NewslandTab>,
    tabJsonObject: JSONObject,
    bucketMap: Map<String, NewslandBucket>?,
) {
    val widgets =
        tabJsonObject.optJSONArray(KEY_WIDGETS)?.mapSafely { it.toWidgetCGRequest(bucketMap) } ?: emptyList()
    val tabId = tabJsonObject.optStringNullable(KEY_TAB_ID)
    val tabDisplayName = tabJsonObject.optStringNullable(KEY_TAB_DISPLAY_NAME)
    val tabStyle = tabJsonObject.optStringNullable(KEY_TAB_STYLE)
    val spaceId =
        tabJsonObject.optJSONObject(KEY_SPACE_ID)?.optStringNullable(KEY_ANDROID)
            ?.toLongOrNull()

    // Tabs lacking an id, name, style, or an Android spaceId parseable as Long are skipped
    // silently.
    if (tabId.isNullOrEmpty() ||
        tabDisplayName.isNullOrEmpty() ||
        spaceId == null ||
        tabStyle.isNullOrEmpty()
    ) {
        return
    }

    map[tabId] = NewslandTab(tabId, tabDisplayName, tabStyle, widgets, spaceId)
}

private const val CUSTOM_TAB_PREFIX = "custom:"

const val CUSTOM_TAB_STYLE = "customtab"

fun String.createCustomTabId(): String {
    return "$CUSTOM_TAB_PREFIX$this"
}

/**
 * Checks if this tab id is formatted as a custom tab id.
 */
fun String.isCustomTabId(): Boolean {
    return startsWith(CUSTOM_TAB_PREFIX)
}

/**
 * Returns the id unchanged when it has no prefix.
 */
fun String.getKeywordForCustomTabId(): String {
    return this.removePrefix(CUSTOM_TAB_PREFIX)
}

fun String.newsStoryUrl(): String = "https://news.example/news-story/$this"

private const val KEY_TABS = "tabs"
private const val KEY_TAB_ID = "id"
private const val KEY_TAB_DISPLAY_NAME = "displayName"
private const val KEY_TAB_STYLE = "tabStyle"
private const val KEY_WIDGETS = "widgets"
private const val KEY_SPACE_ID = "spaceId"
private const val KEY_ANDROID = "android"
private const val KEY_ORDER = "order"
private const val KEY_PIN = "pinned"
private const val KEY_MORE_NTK = "moreNtk"

package com.yahoo.mobile.client.android.oldpilot.newsland.model

/**
 * A data class that wraps the result of a tab list request, containing both the tab list
 * and whether the tabs need to be reconstructed.
 *
 * [tabList] The result of a tab list request.
 * [reconstructTabs] Whether the tabs need to be reconstructed.
 */
data class NewslandTabListResult(
    val tabList: NewslandTabList,
    val reconstructTabs: Boolean = false,
)

package com.yahoo.mobile.client.android.oldpilot.newsland.home

import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem

/**
 * Settings for showing the next page of a widget's stream on a pull-to-refresh instead of its
 * first page again.
 *
 * @param isValidWidgetId whether the widget with this id pages on refresh
 * @param isLoadedDataReachLimit whether the items loaded so far are enough, which ends the paging
 * @param shouldUseLoadMoreData whether this refresh takes the next page; null counts as yes
 * @param shouldReset whether this refresh starts again from the first page
 */
data class UseLoadMoreDataWhenRefreshConfig(
    val isValidWidgetId: ((String) -> Boolean)? = null,
    val isLoadedDataReachLimit: ((List<StreamAdapterItem>) -> Boolean)? = null,
    val shouldUseLoadMoreData: (() -> Boolean)? = null,
    val shouldReset: (() -> Boolean)? = null
)

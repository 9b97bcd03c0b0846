/*
 * Turns a per-item key function into an index-based lambda; the index must be valid for items.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory

class WatchedHistoryItemKey(
    private val key: (WatchedHistoryListItem) -> Any,
    private val items: List<WatchedHistoryListItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}

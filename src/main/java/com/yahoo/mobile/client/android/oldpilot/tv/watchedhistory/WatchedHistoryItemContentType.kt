/*
 * Adapts a per-item content-type function to an index-based lambda by looking up the item at that
 * position.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory

class WatchedHistoryItemContentType(
    private val contentType: (WatchedHistoryListItem) -> Any?,
    private val items: List<WatchedHistoryListItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}

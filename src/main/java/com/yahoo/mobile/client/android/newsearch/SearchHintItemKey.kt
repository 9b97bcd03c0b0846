/*
 * Turns a list index into an item key by applying key to the hint stored there.
 */
package com.yahoo.mobile.client.android.newsearch

import com.yahoo.mobile.client.android.newsearch.hint.SearchHintData

class SearchHintItemKey(
    private val key: (SearchHintData) -> Any,
    private val items: List<SearchHintData>
) : (Int) -> Any {

    override fun invoke(p1: Int): Any {
        return key.invoke(items[p1])
    }
}

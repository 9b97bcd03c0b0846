/*
 * Turns a list index into an item key by applying key to the hot keyword stored there.
 */
package com.yahoo.mobile.client.android.newsearch

import com.yahoo.mobile.client.android.newsearch.entry.SearchHotDataKeyword

class SearchHotSecondItemKey(
    private val key: (SearchHotDataKeyword) -> Any,
    private val items: List<SearchHotDataKeyword>
) : (Int) -> Any {

    override fun invoke(p1: Int): Any {
        return key.invoke(items[p1])
    }
}

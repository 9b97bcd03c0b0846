/*
 * Maps a lazy-list index to a content type by applying contentType to the hot keyword at that
 * index.
 */
package com.yahoo.mobile.client.android.newsearch

import com.yahoo.mobile.client.android.newsearch.entry.SearchHotDataKeyword

class SearchHotSecondItemContentType(
    private val contentType: (SearchHotDataKeyword) -> Any?,
    private val items: List<SearchHotDataKeyword>
) : (Int) -> Any? {

    override fun invoke(p1: Int): Any? = contentType.invoke(items[p1])
}

/*
 * Maps a lazy-list index to a content type by applying contentType to the hint at that index.
 */
package com.yahoo.mobile.client.android.newsearch

import com.yahoo.mobile.client.android.newsearch.hint.SearchHintData

class SearchHintItemContentType(
    private val contentType: (SearchHintData) -> Any?,
    private val items: List<SearchHintData>
) : (Int) -> Any? {

    override fun invoke(p1: Int): Any? = contentType.invoke(items[p1])
}

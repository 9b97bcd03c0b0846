package com.yahoo.mobile.client.android.oldpilot.tv.search.searchresult

/**
 * A key fn used by [androidx.compose.foundation.lazy.LazyListScope.items].
 * Maps an index to the key of the item at that position.
 */
internal class SearchResultItemKey(private val key: (Any?) -> Any, listItems: List<Any?>) : (Int) -> Any {

    /**
     * The list is held as given, so later changes to it show through; an index past its end throws
     * IndexOutOfBoundsException.
     */
    private val items = listItems

    override fun invoke(idx: Int): Any = key(items[idx])
}

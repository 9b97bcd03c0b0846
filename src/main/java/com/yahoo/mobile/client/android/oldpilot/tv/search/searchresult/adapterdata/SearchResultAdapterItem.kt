/*
 * Common contract for search result rows: an identity check, a content check and a row type.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.search.searchresult.adapterdata

sealed class SearchResultAdapterItem {
    abstract fun isSameContent(other: SearchResultAdapterItem) : Boolean
    abstract fun isSameItem(other: SearchResultAdapterItem) : Boolean

    enum class Type { LOAD, SORT, VIDEO }
    abstract fun type(): Type
}

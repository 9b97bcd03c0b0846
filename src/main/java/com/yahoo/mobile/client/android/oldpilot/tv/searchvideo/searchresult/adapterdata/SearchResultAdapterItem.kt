/*
 * Sealed base for search result rows: each reports a row kind plus two equality checks, first
 * identity, then content.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult.adapterdata

sealed class SearchResultAdapterItem {

    enum class Type {
        LOAD, SORT, VIDEO
    }

    abstract fun type(): Type

    abstract fun isSameItem(other: SearchResultAdapterItem): Boolean

    abstract fun isSameContent(other: SearchResultAdapterItem): Boolean
}

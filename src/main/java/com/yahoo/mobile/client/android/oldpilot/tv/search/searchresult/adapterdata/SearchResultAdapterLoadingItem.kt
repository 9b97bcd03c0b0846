/*
 * Single loading row that reports the same item and the same content against every other row.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.search.searchresult.adapterdata

object SearchResultAdapterLoadingItem: SearchResultAdapterItem() {
    override fun type() = Type.LOAD
    override fun isSameContent(other: SearchResultAdapterItem) = true
    override fun isSameItem(other: SearchResultAdapterItem) = true
}

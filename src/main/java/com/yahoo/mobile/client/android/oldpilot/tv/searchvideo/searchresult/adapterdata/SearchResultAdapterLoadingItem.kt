/*
 * Single shared loading row that reports the same item and content as any row, whatever kind the
 * other row is.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult.adapterdata

internal object SearchResultAdapterLoadingItem : SearchResultAdapterItem() {
    override fun type(): Type = Type.LOAD
    override fun isSameItem(other: SearchResultAdapterItem): Boolean = true
    override fun isSameContent(other: SearchResultAdapterItem): Boolean = true
}

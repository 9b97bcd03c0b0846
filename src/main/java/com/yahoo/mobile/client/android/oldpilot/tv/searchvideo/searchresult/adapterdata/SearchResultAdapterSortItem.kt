/*
 * Sort header row holding the selected sort position and the total result count.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult.adapterdata

class SearchResultAdapterSortItem(
                                  val selectAt: Int,
                                  val totalResult: Int) : SearchResultAdapterItem() {
    override fun type(): Type = Type.SORT
    /**
     * Any other row, even a non-sort one, counts as the same item; only the content check tests
     * the kind and both fields.
     */
    override fun isSameItem(other: SearchResultAdapterItem): Boolean = true
    override fun isSameContent(other: SearchResultAdapterItem): Boolean {
        val another = other as? SearchResultAdapterSortItem ?: return false
        return selectAt == another.selectAt && totalResult == another.totalResult
    }
}

/*
 * Sort header row holding the selected sort position and the total result count.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.search.searchresult.adapterdata

/**
 * Content matches only another sort row with an equal position and an equal count.
 */
class SearchResultAdapterSortItem(val selectAt: Int, val totalResult: Int): SearchResultAdapterItem() {
    override fun isSameContent(other: SearchResultAdapterItem): Boolean {
        return (other as? SearchResultAdapterSortItem)?.let {
            this.selectAt == it.selectAt && this.totalResult == it.totalResult
        } ?: false
    }

    override fun type() = Type.SORT

    /**
     * Any row counts as the same item, so a changed position or count shows up only as a content
     * change.
     */
    override fun isSameItem(other: SearchResultAdapterItem) = true
}

/*
 * Decides whether to place a smart collection item in a product list right after the product the
 * user browsed, based on the search condition, the theme sets matched to the latest search result
 * and the browsed product's tags. Callers supply data through setSearchResultData and
 * setBrowsedItem before calling insertNativeAds; until both are set the insert does nothing. A
 * matched theme set is removed when used, and a browsed product id is remembered after an insert,
 * so each theme appears at most once and each product leads to at most one insert. In grid mode
 * the rows after the new item are refreshed so their decoration is redrawn.
 */
package com.yahoo.mobile.client.android.monocle.ads

import com.yahoo.mobile.client.android.monocle.adapter.ProductListAdapter
import com.yahoo.mobile.client.android.monocle.fragment.utils.MNCSmartCollectionDataManager
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSmartCollection
import com.yahoo.mobile.client.android.monocle.model.MNCSmartCollectionThemeSet
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

/**
 * SrpSmartDisplayAllocator allocates smart display related dd(s) based on [MNCSearchConditionData]
 * and [MNCSearchResult].
 */
class SrpSmartDisplayAllocator {

    private var conditionData: MNCSearchConditionData? = null
    private var searchResult: MNCSearchResult? = null
    private var browsedPosition: Int? = null
    private var browsedProduct: MNCProduct? = null

    /**
     * Theme sets still available for insertion; entries are removed as they are used.
     */
    private val matchedThemeSets: MutableList<MNCSmartCollectionThemeSet> = mutableListOf()
    /**
     * Ids of browsed products that have already led to an insert; setSearchResultData does not
     * empty this set.
     */
    private val insertedProductIds = mutableSetOf<String>()

    fun setSearchResultData(conditionData: MNCSearchConditionData, result: MNCSearchResult) {
        this.conditionData = conditionData
        this.searchResult = result
        this.matchedThemeSets.clear()
        // A null result from the data manager is treated as no matches.
        this.matchedThemeSets.addAll(MNCSmartCollectionDataManager.getMatchedThemeSets(result) ?: listOf())
    }

    fun setBrowsedItem(position: Int, product: MNCProduct) {
        this.browsedPosition = position
        this.browsedProduct = product
    }

    fun resetBrowsedItem() {
        this.browsedPosition = null
        this.browsedProduct = null
    }

    fun insertNativeAds(adapter: ProductListAdapter) {
        val conditionData = conditionData ?: return
        val browsedPosition = browsedPosition ?: return
        val browsedProduct = browsedProduct ?: return

        if (!conditionData.uiSpec.showSmartCollection) {
            return
        }

        if (matchedThemeSets.isEmpty()) {
            return
        }

        if (conditionData.isInCategoryOrCluster()) {
            // Don't show smart display if it's under category
            return
        }

        if (conditionData.isInStoreOrSeller) {
            return
        }

        // This check comes before pollMatchedThemeOrNull, so a product that was already handled
        // does not use up another theme set.
        if (insertedProductIds.contains(browsedProduct.id)) {
            return
        }

        // When no tag matches, the id is not recorded, so browsing the same product again can
        // still insert after a new result brings a matching theme.
        val themeSet = pollMatchedThemeOrNull(product = browsedProduct) ?: return

        // For example, a product browsed at position 3 gets the collection at position 4.
        val insertPosition = browsedPosition + 1

        val smartCollectionProduct = createSmartCollectionDd(themeSet)
        adapter.add(insertPosition, smartCollectionProduct)
        adapter.notifyItemInserted(insertPosition)
        if (adapter.displayMode == MNCDisplayMode.Grid) {
            updateItemDecoration(adapter, insertPosition)
        }
        insertedProductIds.add(browsedProduct.id)
    }

    /**
     * Walks the product's tags in order and removes and returns the first theme set whose themeKey
     * equals a tag. For example, tags [a, b] with themes keyed [b, a] return the a theme.
     */
    private fun pollMatchedThemeOrNull(product: MNCProduct): MNCSmartCollectionThemeSet? {
        product.productTags.forEach { targetTag ->
            val index = matchedThemeSets.indexOfFirst { it.themeKey == targetTag }
            if (index >= 0) {
                return matchedThemeSets.removeAt(index)
            }
        }
        return null
    }

    /**
     * Notify items after [insertPosition] to be updated,
     * because itemDecoration is changed.
     */
    private fun updateItemDecoration(adapter: ProductListAdapter, insertPosition: Int) {
        val itemCount = adapter.itemCount
        // Nothing follows the new item, as when inserting at 9 in a 10-item adapter, so no row
        // needs a redraw.
        if (insertPosition + 1 >= itemCount) {
            return
        }

        // With 10 items and an insert at 4, rows 5 through 9 are marked changed, a count of 5.
        val changeCount = itemCount - (insertPosition + 1)
        adapter.notifyItemRangeChanged(insertPosition + 1, changeCount.coerceAtLeast(0))
    }

    private fun createSmartCollectionDd(theme: MNCSmartCollectionThemeSet): MNCProduct {
        val smartCollection = MNCSmartCollection(themeSets = listOf(theme))
        // Every inserted item gets the same fixed id and carries exactly one theme set.
        return MNCProduct.Builder()
            .setId("smart_collection_dd")
            .setSmartCollection(smartCollection)
            .build()
    }
}

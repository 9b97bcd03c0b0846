/*
 * Supplies the starting selections for the SAS filter dialog by overriding three defaults of
 * DefaultFilterDialogInitializer. The cluster default reuses the shared all-option from
 * FilterDialogInitializer. Product rating defaults to an all-ratings filter. The default sort
 * depends on whether the search has a keyword.
 */
package com.yahoo.mobile.client.android.monocle.filters

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

object SasDialogInitializer : DefaultFilterDialogInitializer() {

    // ===================================================================
    // Override defaults
    // ===================================================================

    override val defaultCluster: MNCUiFilter
        get() = FilterDialogInitializer.clusterAllOption

    /**
     * The getter calls buildUiFilter again on every read instead of caching a filter.
     */
    override val defaultProductRating: MNCUiFilter
        get() = MNCUiFilter.buildUiFilter(R.id.ymnc_filter_product_rating_all) {
            setName(string(R.string.ymnc_product_rating_all))
        }

    override fun getDefaultSort(searchConditionData: MNCSearchConditionData): MNCUiFilter {
        // A null or empty keyword selects composite. Any non-empty keyword, even one of only
        // spaces, selects relevant.
        return when {
            searchConditionData.keyword.isNullOrEmpty() -> // Show "Sort:Composite" as default selected filter
            {
                MNCUiFilter.buildUiFilter(R.id.ymnc_filter_sort_composite) {
                    setName(string(R.string.ymnc_filter_sort_composite))
                }
            }
            else -> // Show "Relevant" as default selected filter
            {
                MNCUiFilter.buildUiFilter(R.id.ymnc_filter_sort_relevant) {
                    setName(string(R.string.ymnc_filter_sort_relevant))
                }
            }
        }
    }
}

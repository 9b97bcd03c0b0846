/*
 * Holds fallback starting values for the filter dialog. These are relevance sort and a price range
 * of 0 to 100000, with null for seller rating, seller rank, cluster, used condition, type and
 * product rating. Subclasses such as AuctionDialogInitializer replace only the values that differ.
 */
package com.yahoo.mobile.client.android.monocle.filters

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

open class DefaultFilterDialogInitializer : FilterDialogInitializer() {

    /**
     * Ignores the search conditions and returns relevance for every search.
     */
    override fun getDefaultSort(searchConditionData: MNCSearchConditionData): MNCUiFilter {
        return MNCUiFilter.buildUiFilter(R.id.ymnc_filter_sort_relevant, ::buildRelevantSort)
    }

    override val defaultSellerRating: MNCUiFilter? get() = null

    override val defaultSellerRank: MNCUiFilter? get() = null

    override val defaultMinPrice get() = 0

    override val defaultMaxPrice get() = 100000

    override val defaultCluster: MNCUiFilter? get() = null

    override val defaultUsedCondition: MNCUiFilter? get() = null

    override val defaultType: MNCUiFilter? get() = null

    override val defaultProductRating: MNCUiFilter? get() = null

    private fun buildRelevantSort(builder: MNCUiFilter.Builder) {
        builder.name = string(R.string.ymnc_filter_sort_relevant)
    }
}

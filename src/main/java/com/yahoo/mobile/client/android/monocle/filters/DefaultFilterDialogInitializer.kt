package com.yahoo.mobile.client.android.monocle.filters

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

/**
 * Baseline dialog defaults: relevance sort, a 0 to 100000 price range, and null for the optional
 * filters, meaning no default is preselected.
 */
open class DefaultFilterDialogInitializer : FilterDialogInitializer() {

    override fun getDefaultSort(searchConditionData: MNCSearchConditionData): MNCUiFilter {
        return MNCUiFilter.buildUiFilter(R.id.ymnc_filter_sort_relevant, ::buildRelevantSort)
    }

    override fun getDefaultSellerRating(): MNCUiFilter? = null

    override fun getDefaultSellerRank(): MNCUiFilter? = null

    override fun getDefaultMinPrice() = 0

    /**
     * The upper bound of the default price range, paired with the default minimum of 0.
     */
    override fun getDefaultMaxPrice() = 100000

    override fun getDefaultCluster(): MNCUiFilter? = null

    override fun getDefaultUsedCondition(): MNCUiFilter? = null

    override fun getDefaultType(): MNCUiFilter? = null

    override fun getDefaultProductRating(): MNCUiFilter? = null

    private fun buildRelevantSort(builder: MNCUiFilter.Builder) {
        builder.name = string(R.string.ymnc_filter_sort_relevant)
    }
}

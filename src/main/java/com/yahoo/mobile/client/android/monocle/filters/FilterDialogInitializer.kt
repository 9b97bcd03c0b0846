/*
 * Declares the defaults a filter dialog starts from: a sort chosen from the current search
 * condition data, nullable defaults for type, used condition, ratings, rank and cluster, and
 * integer price bounds. Because the class is sealed, its implementations must live in this
 * package.
 */
package com.yahoo.mobile.client.android.monocle.filters

import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

@StabilityInferred(parameters = 1)
sealed class FilterDialogInitializer {

    abstract fun getDefaultSort(searchConditionData: MNCSearchConditionData): MNCUiFilter

    abstract val defaultType: MNCUiFilter?

    abstract val defaultUsedCondition: MNCUiFilter?

    abstract val defaultMinPrice: Int

    abstract val defaultMaxPrice: Int

    abstract val defaultProductRating: MNCUiFilter?

    abstract val defaultSellerRating: MNCUiFilter?

    abstract val defaultSellerRank: MNCUiFilter?

    abstract val defaultCluster: MNCUiFilter?

    companion object {

        // Builds a new "all clusters" option on every access.
        @JvmStatic
        val clusterAllOption: MNCUiFilter
            get() = MNCUiFilter.buildUiFilter {
                // Because each access returns a new instance, any comparison against this option
                // depends on how MNCUiFilter defines equality.
                cluster(R.string.ymnc_filter_cluster_all.string(), "")
            }
    }
}

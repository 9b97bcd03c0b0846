/*
 * Picks the default sort filter for the store filter dialog from the search keyword.
 */
package com.yahoo.mobile.client.android.monocle.filters

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

object StoreDialogInitializer : DefaultFilterDialogInitializer() {
    override fun getDefaultSort(searchConditionData: MNCSearchConditionData): MNCUiFilter {
        val keyword = searchConditionData.keyword
        // A null or empty keyword gives popularity sort; any non-empty keyword, for example
        // "shoes", gives relevance sort, each named from its string resource.
        return if (keyword.isNullOrEmpty()) {
            MNCUiFilter.buildUiFilter(R.id.ymnc_filter_sort_popularity_sc) { setName(string(R.string.ymnc_filter_sort_popularity_sc)) }
        } else {
            MNCUiFilter.buildUiFilter(R.id.ymnc_filter_sort_relevant) { setName(string(R.string.ymnc_filter_sort_relevant)) }
        }

    }
}

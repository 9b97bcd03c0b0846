/*
 * Models the outcome of a list load as either no results or a full result that callers branch on
 * with when.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.domain.pricecompare

import com.yahoo.mobile.client.android.abu.monocle_helper.model.PopularCategories
import com.yahoo.mobile.client.android.abu.monocle_helper.model.Recommends
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct

sealed class ListResult {
    object Empty : ListResult() // 結果 0 件
    /**
     * Only recommends may be null; each list may still be empty.
     */
    data class Normal(
        val ranking: PopularCategories,
        val recommends: Recommends?,
        val personalOffering: List<MNCProduct>,
        val products: List<MNCPriceCompareProduct>
    ) : ListResult()
}

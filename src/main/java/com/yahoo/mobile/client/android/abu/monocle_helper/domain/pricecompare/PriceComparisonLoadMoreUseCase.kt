/*
 * Fetches one further page of price-compare products from the repository, turning both a null
 * result and any thrown failure into an empty list.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.domain.pricecompare

import com.yahoo.mobile.client.android.abu.monocle_helper.repository.PriceComparisonRepository
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct

class PriceComparisonLoadMoreUseCase(
    private val priceComparisonRepository: PriceComparisonRepository = PriceComparisonRepository()
) {
    suspend operator fun invoke(
        targetPage: Int,
        pageSize: Int,
        spaceId: String
    ): List<MNCPriceCompareProduct> {
        // Callers cannot tell a failed fetch from a page with no items, since both yield
        // emptyList().
        return runCatching {
            priceComparisonRepository.getPopularFeebeeProducts(
                targetPage,
                pageSize,
                spaceId
            ).orEmpty()
        }.getOrElse {
            // 取得に失敗した場合は空リストを返す
            emptyList()
        }
    }
}

/*
 * Wraps the repository's internal product-tracking call as a callable suspend use case, so callers
 * write useCase(product).
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.domain.pricecompare

import com.yahoo.mobile.client.android.abu.monocle_helper.repository.PriceComparisonRepository
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct

class LogInternalTrackingUseCase(
    private val priceComparisonRepository: PriceComparisonRepository = PriceComparisonRepository()
) {
    /**
     * Exceptions from the repository are not caught here and reach the caller.
     */
    suspend operator fun invoke(product: MNCPriceCompareProduct) {
        priceComparisonRepository.logInternalProductTrack(product)
    }
}

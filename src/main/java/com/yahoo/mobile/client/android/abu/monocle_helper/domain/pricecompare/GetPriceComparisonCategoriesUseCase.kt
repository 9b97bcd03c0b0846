/*
 * Loads popular categories on the IO dispatcher and splits them into pages of ten. Lists shorter
 * than ten become empty.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.domain.pricecompare

import com.yahoo.mobile.client.android.abu.monocle_helper.model.PopularCategories
import com.yahoo.mobile.client.android.abu.monocle_helper.repository.PriceComparisonRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetPriceComparisonCategoriesUseCase(
    private val priceComparisonRepository: PriceComparisonRepository =
        PriceComparisonRepository(),
) {
    suspend operator fun invoke(): PopularCategories = withContext(Dispatchers.IO) {
        // A null list from the repository and a thrown error both become an empty list.
        val categories =
            runCatching { priceComparisonRepository.getPopularFeebeeCategories().orEmpty() }
                .getOrDefault(emptyList())

        if (categories.size >= MAC_CATEGORY_REQUIREMENT) {
            // 23 categories give pages of 10, 10 and 3; 9 categories fall to the empty branch.
            PopularCategories(categories.chunked(2 * 5))
        } else {
            PopularCategories(emptyList())
        }
    }

    companion object {
        private const val MAC_CATEGORY_REQUIREMENT = 10
    }
}

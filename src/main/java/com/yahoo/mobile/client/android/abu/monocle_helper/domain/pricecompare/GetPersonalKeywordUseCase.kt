/*
 * Fetches personal keyword recommendations for a space id on the IO dispatcher and trims their
 * product list to at most five entries, grouped products first. It returns null when the
 * repository returns null or any step throws.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.domain.pricecompare

import com.yahoo.mobile.client.android.abu.monocle_helper.model.Recommends
import com.yahoo.mobile.client.android.abu.monocle_helper.repository.PriceComparisonRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetPersonalKeywordUseCase(
    private val priceComparisonRepository: PriceComparisonRepository =
        PriceComparisonRepository(),
) {
    suspend operator fun invoke(spaceId: String): Recommends? = withContext(Dispatchers.IO) {
        // runCatching with getOrNull turns a failure in the fetch or in the filtering into a null
        // result.
        runCatching {
            priceComparisonRepository.getPersonalKeyword(spaceId)?.run {
                // Up to 5 products with a group id; pad with ungrouped products when fewer than 4
                val filterRec = recommendProducts
                    .filter { !it.productGroupId.isNullOrEmpty() }
                    .take(5)

                // With 3 grouped products, 3 < 4 and 3 >= 2, so up to 2 ungrouped are added,
                // giving 5. With 1 grouped product, up to 4 ungrouped are added, also giving 5.
                // The list therefore never exceeds five.
                val rec =
                    if (filterRec.size < 4) {
                        val filterNonRec = recommendProducts
                            .filter { it.productGroupId.isNullOrEmpty() }
                        if (filterRec.size >= 2) {
                            filterRec + filterNonRec.take(2)
                        } else {
                            // This branch also covers zero grouped products, which yields only up
                            // to four ungrouped ones.
                            filterRec + filterNonRec.take(4)
                        }
                    } else {
                        filterRec
                    }
                // copy keeps every other field of the fetched Recommends and swaps in only the
                // trimmed list.
                copy(recommendProducts = rec)
            }
        }.getOrNull()
    }
}

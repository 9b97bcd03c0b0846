/*
 * Builds the first screen of the price-comparison list on the IO dispatcher. Categories load
 * alongside the first product page, reusing previous categories when they are non-empty. Only when
 * both results are usable are the personal offering and the personal keywords fetched, one after
 * the other. Any exception turns the whole screen into ListResult.Empty, so no partial result is
 * returned.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.domain.pricecompare

import com.yahoo.mobile.client.android.abu.monocle_helper.model.PopularCategories
import com.yahoo.mobile.client.android.abu.monocle_helper.model.isNotEmpty

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class FetchFirstScreenUseCase(
    private val getCategories: GetPriceComparisonCategoriesUseCase = GetPriceComparisonCategoriesUseCase(),
    private val getPersonalKeyword: GetPersonalKeywordUseCase = GetPersonalKeywordUseCase(),
    private val getPersonalOffering: GetPersonalOfferingUseCase = GetPersonalOfferingUseCase(),
    private val getProducts: PriceComparisonLoadMoreUseCase
) {
    /**
     * pageSize goes straight to the page-1 product request, couponText only to the offering call,
     * and spaceId to both products and keywords.
     */
    suspend operator fun invoke(
        couponText: String,
        pageSize: Int,
        spaceId: String,
        previousCategories: PopularCategories? = null
    ): ListResult = withContext(Dispatchers.IO) {

        try {
            val categoriesDeferred = async {
                if (previousCategories != null && previousCategories.categories.isNotEmpty()) {
                    previousCategories
                } else {
                    getCategories()
                }
            }

            // Requests page 1 while the categories load in parallel.
            val productsDeferred = async { getProducts(1, pageSize, spaceId) }

            val categories = categoriesDeferred.await()
            val products = productsDeferred.await()

            // Without categories or with fewer than three products, the result is empty
            if (categories.isNotEmpty() && products.size >= 3) {
                // Necessary data is available, let's fetch additional data
                val personalOfferingDeferred = async { getPersonalOffering(couponText) }
                // Awaiting right away makes these two calls run one after the other despite async.
                val personalOffering = personalOfferingDeferred.await()
                val personalKeywordDeferred = async { getPersonalKeyword(spaceId) }
                val personalKeywords = personalKeywordDeferred.await()

                ListResult.Normal(
                    ranking = categories,
                    recommends = personalKeywords,
                    personalOffering = personalOffering,
                    products = products
                )
            } else {
                ListResult.Empty
            }
        } catch (e: Exception) {
            // A failure in any loader, including one rethrown by await, is swallowed and shown as
            // empty.
            ListResult.Empty
        }
    }
}

/*
 * Builds an MNCPriceCompareResult from one FeebeeSearchResult. toPriceCompareResult is the entry
 * point, and it calls private helpers that each read the stored search result and fill one builder
 * field. Missing data is replaced with 0, -1 or empty lists. Products are converted by
 * FeebeeProductConverter using the stored offset and the search's min price. The total count may
 * depend on the provider filters held in conditionData.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.network.converter

import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareResult
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceRange
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCProvider
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.feebee.FeebeeSearchResult
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData

/**
 * Converter to convert a Feebee search result to MNCPriceCompareResult
 */
internal class FeebeeSearchResultConverter(
    private val feebeeSearchResult: FeebeeSearchResult,
    private val offset: Int = 0,
    private val conditionData: MNCPartnerSearchConditionData = MNCPartnerSearchConditionData(),
) {

    private fun convertPriceRanges(): List<MNCPriceRange> {
        // For example, minPrice "100" with maxPrice null gives the range (100, -1). A decimal such
        // as "9.99" also becomes -1, because only whole numbers parse. A null list of ranges gives
        // an empty list.
        return feebeeSearchResult.priceRanges?.map {
            // Missing or unparsable prices default to -1
            MNCPriceRange(it.minPrice?.toIntOrNull() ?: -1, it.maxPrice?.toIntOrNull() ?: -1)
        } ?: emptyList()
    }

    private fun convertProductCount(): Int {
        // Uses the server's general total first, then the size of this response's product list,
        // and finally 0.
        return feebeeSearchResult.generalProductTotalCount
            ?: feebeeSearchResult.products?.let { it.size }
            ?: 0
    }

    private fun convertProducts(): List<MNCPriceCompareProduct> {
        val converter = FeebeeProductConverter()
        // No events or promotions are passed here, so any embedded EC product's event and
        // promotion lookups match nothing.
        return converter.convertProducts(
            products = feebeeSearchResult.products.orEmpty(),
            offset = offset,
            minPrice = feebeeSearchResult.minPrice
        )
    }

    private fun convertProviders(): List<MNCProvider> {
        // Providers built here carry only an id and a name, with no price.
        return feebeeSearchResult.providerStatistics?.map {
            MNCProvider(it.id, it.name)
        } ?: emptyList()
    }

    /**
     * If a filter is applied, the filter is reflected to totalProductCount.
     */
    private fun convertTotalProductCount(): Int {
        // A server-supplied productCount wins. Otherwise the count is derived from the provider
        // statistics, and is 0 when there are none.
        return feebeeSearchResult.productCount
            ?: run {
                val propertyResult = feebeeSearchResult.providerStatistics ?: return 0
                val filters = conditionData.filterSet.getProviders().map { it.value }

                // With counts A:5 and B:3 and no filter, the total is 8. With filters [B, C] it is
                // 3 + 0 = 3, since unknown provider ids add nothing.
                if (filters.isEmpty()) {
                    propertyResult.sumOf { it.productCount }
                } else {
                    val productCountMap = propertyResult.associateBy({ it.id }, { it.productCount })
                    filters.sumOf { productCountMap[it] ?: 0 }
                }
            }
    }

    fun toPriceCompareResult(): MNCPriceCompareResult {
        return MNCPriceCompareResult.buildResult {
            setTitle(feebeeSearchResult.title)
            setImage(feebeeSearchResult.image)
            setProductCount(convertProductCount())
            setMinPrice(feebeeSearchResult.minPrice)
            setMaxPrice(feebeeSearchResult.maxPrice)
            setProducts(convertProducts())
            setProviders(convertProviders())
            setTotalProductCount(convertTotalProductCount())
            setPriceRanges(convertPriceRanges())
        }
    }
}

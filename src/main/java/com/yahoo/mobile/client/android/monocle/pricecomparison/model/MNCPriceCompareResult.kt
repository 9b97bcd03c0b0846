/*
 * Defines a parcelable price-comparison result and a builder that assembles it step by step. Every
 * builder setter returns the builder, so calls can be chained. build() passes the collected values
 * into the data class and turns null product lists into empty ones. buildResult runs a
 * configuration lambda on a new Builder and builds the result in one call.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.model

import android.os.Parcelable

import com.yahoo.mobile.client.android.monocle.model.MNCProduct

import kotlinx.parcelize.Parcelize

/**
 * Monocle price comparison result model.
 */
@Parcelize
data class MNCPriceCompareResult(
    val title: String? = null,
    val image: String? = null,
    val url: String? = null,
    val minPrice: String? = null,
    val maxPrice: String? = null,
    val productCount: Int = 0,
    val hotProducts: List<MNCProduct> = emptyList(),
    val products: List<MNCPriceCompareProduct> = emptyList(),
    val providers: List<MNCProvider> = emptyList(),
    val totalProductCount: Int = 0,
    val priceRanges: List<MNCPriceRange> = emptyList()
) : Parcelable {

    class Builder {
        private var title: String? = null
        private var image: String? = null
        private var url: String? = null
        private var minPrice: String? = null
        private var maxPrice: String? = null
        private var productCount: Int = 0
        /**
         * Nullable, unlike providers and priceRanges. build() substitutes emptyList(), so
         * setHotProducts(null) yields an empty list.
         */
        private var hotProducts: List<MNCProduct>? = null
        private var products: List<MNCPriceCompareProduct>? = null
        /**
         * The builder owns this mutable list, which setProviders clears and refills. build() hands
         * this same list object to the result, not a copy.
         */
        private val providers = mutableListOf<MNCProvider>()
        private val priceRanges = mutableListOf<MNCPriceRange>()
        private var totalProductCount: Int = 0

        /**
         * Fields never set keep their defaults: null strings, zero counts and empty lists. For
         * example, setting only a title and productCount 3 leaves everything else at its default.
         */
        fun build(): MNCPriceCompareResult {
            return MNCPriceCompareResult(
                title = title,
                image = image,
                url = url,
                minPrice = minPrice,
                maxPrice = maxPrice,
                productCount = productCount,
                hotProducts = hotProducts ?: emptyList(),
                products = products ?: emptyList(),
                providers = providers,
                totalProductCount = totalProductCount,
                priceRanges = priceRanges
            )
        }

        fun setTitle(title: String?) = apply { this.title = title }
        fun setImage(image: String?) = apply { this.image = image }
        fun setUrl(url: String?) = apply { this.url = url }
        fun setMinPrice(minPrice: String?) = apply { this.minPrice = minPrice }
        fun setMaxPrice(maxPrice: String?) = apply { this.maxPrice = maxPrice }
        fun setProductCount(productCount: Int) = apply { this.productCount = productCount }
        fun setHotProducts(hotProducts: List<MNCProduct>?) = apply { this.hotProducts = hotProducts }
        fun setProducts(products: List<MNCPriceCompareProduct>?) = apply { this.products = products }
        /**
         * Replaces the list rather than appending to it. A null argument leaves the list empty.
         */
        fun setProviders(providers: List<MNCProvider>?) = apply {
            this.providers.clear()
            this.providers.addAll(providers ?: emptyList())
        }

        fun setTotalProductCount(count: Int) = apply { this.totalProductCount = count }

        fun setPriceRanges(priceRanges: List<MNCPriceRange>?) = apply {
            this.priceRanges.clear()
            this.priceRanges.addAll(priceRanges ?: emptyList())
        }
    }

    companion object {
        /**
         * For example, buildResult { setTitle("x") } runs the block with a new Builder as
         * receiver, then returns its build().
         */
        fun buildResult(init: Builder.() -> Unit): MNCPriceCompareResult =
            Builder().apply(init).build()
    }
}

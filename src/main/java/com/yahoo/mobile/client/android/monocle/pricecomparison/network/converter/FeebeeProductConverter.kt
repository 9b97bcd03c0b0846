/*
 * Maps FeebeeProduct records into MNCPriceCompareProduct objects for price-comparison listings.
 * convertProducts walks a list and gives each item a running index that starts at the offset. It
 * hands each item to convertProduct, which fills a builder field by field from the feed record.
 * When a record carries a utherV3Product, that is also turned into an embedded MNCProduct by
 * UtherProductConverterV3, with events and promotions looked up by id in lists the caller
 * supplies. The converter keeps no state between calls.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.network.converter

import com.yahoo.mobile.client.android.monocle.model.MNCCoupon
import com.yahoo.mobile.client.android.monocle.model.MNCEvent
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.network.converter.UtherProductConverterV3
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCProvider
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.feebee.FeebeeProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.feebee.FeebeeProductType
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.feebee.FeebeeProvider

internal class FeebeeProductConverter {

    private fun convertId(product: FeebeeProduct): String? {
        // Every Group item gets the same fixed id. Other types take their id from the product URL,
        // and a null URL gives a null id.
        return if (product.type == FeebeeProductType.Group) {
            "chart_dd"
        } else {
            product.url?.let { FeebeeUrlParser.parseProductId(it) }
        }
    }

    private fun convertProvider(provider: FeebeeProvider): MNCProvider? {
        // Id and name must be present, and price must parse as a Double ("12.5" passes, "N/A" does
        // not). If any of these fails, null is returned and the provider is dropped.
        val id = provider.id ?: return null
        val name = provider.name ?: return null
        val price = provider.price?.toDoubleOrNull() ?: return null

        return MNCProvider(id, name, price)
    }

    private fun convertProviders(product: FeebeeProduct): List<MNCProvider>? {
        // A missing provider list stays null rather than becoming empty. Incomplete entries inside
        // a present list are filtered out.
        return product.providers?.mapNotNull { convertProvider(it) }
    }

    /**
     * Group maps to Chart. Any other value, including null, maps to Unknown.
     */
    private fun convertType(product: FeebeeProduct): MNCPriceCompareProduct.Type {
        return when (product.type) {
            FeebeeProductType.Campaign -> MNCPriceCompareProduct.Type.Campaign
            FeebeeProductType.General -> MNCPriceCompareProduct.Type.General
            FeebeeProductType.Group -> MNCPriceCompareProduct.Type.Chart
            else -> MNCPriceCompareProduct.Type.Unknown
        }
    }

    private fun convertEcProduct(
        product: FeebeeProduct,
        productEvents: List<MNCEvent>? = null,
        shipCodePromotions: List<MNCPromotion>? = null,
        bigCrossStorePromotions: List<MNCPromotion>? = null,
    ): MNCProduct? {
        // A fresh converter is created on each call. The result is null when the product has no
        // utherV3Product, and then convertProduct leaves the EC product unset.
        val converter = UtherProductConverterV3()
        // Each event and promotion lambda narrows the caller's shared list to the ids that this
        // product references.
        return product.utherV3Product?.let { utherProduct ->
            converter.convertProduct(
                utherProduct,
                0,
                0,
                { filterProductEvents(productEvents, product) },
                {
                    filterShipCodePromotions(shipCodePromotions, product)
                },
                {
                    filterBigCrossStorePromotions(bigCrossStorePromotions, product)
                },
                { noEcEvents() },
                { noEcSeller() },
            )
        }
    }

    fun convertProduct(
        product: FeebeeProduct,
        index: Int,
        minPrice: String?,
        productEvents: List<MNCEvent>? = null,
        shipCodePromotions: List<MNCPromotion>? = null,
        bigCrossStorePromotions: List<MNCPromotion>? = null,
    ): MNCPriceCompareProduct {
        // Prices are compared as strings, so "100" does not match "100.0". A null minPrice marks
        // no product as lowest.
        val isLowestPrice = minPrice != null && product.price == minPrice
        // After building, similarProductCount is copied only when it is positive, so zero or
        // negative counts leave the built value unchanged.
        return MNCPriceCompareProduct.buildProduct {

            setId(convertId(product))
            setTitle(product.title)
            setEncodedTitle(product.encodedTitle)
            setPrice(product.price)
            setItemUrl(product.url)
            setImageUrl(product.image)
            setType(convertType(product))
            setProductGroupId(product.productGroupId)
            setProviders(convertProviders(product))
            setProviderId(product.providerId)
            setProviderName(product.providerName)
            setIndexOfProducts(index)
            // Only an inventory of exactly 1 counts as in stock. Values of 0, 2 or null all give
            // false.
            setIsInStock(product.inventory == 1)
            setIsLowestPrice(isLowestPrice)
            setHashedTitle(product.hashedTitle)
            setPromoTitle(product.promoTitle)
            setProviderPromoTitle(product.providerPromoTitle)
            // When there is no EC product, setEcProduct is never called.
            convertEcProduct(product, productEvents, shipCodePromotions, bigCrossStorePromotions)?.let { setEcProduct(it) }

        }.also { productResult ->
            product.similarProductCount.takeIf { it > 0 }?.let { count ->
                productResult.similarProductCount = count
            }
        }
    }

    fun convertProducts(
        products: List<FeebeeProduct>,
        offset: Int = 0,
        minPrice: String? = null,
        productEvents: List<MNCEvent>? = null,
        shipCodePromotions: List<MNCPromotion>? = null,
        bigCrossStorePromotions: List<MNCPromotion>? = null,
    ): List<MNCPriceCompareProduct> {
        // The index continues across pages. With offset 20, three products get indices 20, 21 and
        // 22.
        return products.mapIndexed { index, product ->
            convertProduct(product, offset + index, minPrice, productEvents, shipCodePromotions, bigCrossStorePromotions)
        }
    }

    companion object {
        private fun filterShipCodePromotions(promotions: List<MNCPromotion>?, product: FeebeeProduct): List<MNCPromotion>? {
            // A null list becomes an empty map, and if ids repeat, the last promotion wins. The
            // result follows the product's id order and drops ids that are not found. It is null
            // when the product lacks a utherV3Product or a ship-code id list.
            val promotionMap = promotions.orEmpty().associateBy { it.id }

            return product.utherV3Product?.shipCodePromotions?.mapNotNull {
                promotionMap[it]
            }
        }

        private fun filterBigCrossStorePromotions(promotions: List<MNCPromotion>?, product: FeebeeProduct): List<MNCPromotion>? {
            // Same lookup as for ship-code promotions, but driven by the product's big cross-store
            // promotion ids.
            val promotionMap = promotions.orEmpty().associateBy { it.id }

            return product.utherV3Product?.bigCrossStorePromotions?.mapNotNull {
                promotionMap[it]
            }
        }

        private fun filterProductEvents(events: List<MNCEvent>?, product: FeebeeProduct): List<MNCEvent>? {
            // Same lookup as for promotions, matching the product's event ids against the supplied
            // events.
            val eventMap = events.orEmpty().associateBy { it.id }

            return product.utherV3Product?.productEvents?.mapNotNull {
                eventMap[it]
            }
        }

        /**
         * Supplies a null seller to the EC conversion, so the embedded product never gets one from
         * here.
         */
        private fun noEcSeller(): MNCSeller? {
            return null
        }

        private fun noEcEvents(): List<MNCCoupon>? {
            return null
        }
    }
}

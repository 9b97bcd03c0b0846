/*
 * Sorts price-compare products into per-provider id lists and passes them to
 * MonocleApiClient.getYahooEcProductListing. The condition data's spaceId is sent as the output
 * properties.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.criteria.Provider
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData

suspend internal fun loadDeferredYahooEcProducts(
    conditionData: MNCPartnerSearchConditionData,
    products: List<MNCPriceCompareProduct>
): List<MNCProduct> {
    // Without a spaceId no request is made and the result is an empty list.
    val outputProperties = conditionData.spaceId ?: return emptyList()
    val productIdsAuction = mutableListOf<String>()
    val productIdsAuctionBundle = mutableListOf<String>()
    val productIdsShopping = mutableListOf<String>()

    // For example, a General product with id a1 from Provider.Auction goes to the auction list. A
    // General product with id s2 from Provider.Shopping goes to the shopping list. Products of
    // other types, or from other providers, are skipped.
    for (product in products) {
        when (product.type) {
            MNCPriceCompareProduct.Type.General -> {
                // A General product with a null id is skipped rather than failing the whole
                // listing.
                val productId = product.id ?: continue
                when (product.providerId) {
                    // Auction and AuctionHiLife ids go to the same list.
                    Provider.Auction.id,
                    Provider.AuctionHiLife.id -> {
                        productIdsAuction.add(productId)
                    }
                    Provider.Shopping.id -> {
                        productIdsShopping.add(productId)
                    }
                    else -> Unit
                }
            }
            else -> Unit
        }
    }

    return MonocleApiClient.getYahooEcProductListing(
        outputProperties,
        productIdsAuction,
        productIdsAuctionBundle,
        productIdsShopping
    )
}

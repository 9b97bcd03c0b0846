package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.isMultiPrice
import com.yahoo.mobile.client.android.monocle.util.StringUtils

/**
 * Builds the price line of a product: the price shown (price1), a range hint, and the list price
 * struck through when it is above the price shown, with the discount tag when a tag factory is given.
 */
class ProductPricePresentSpecFactory @JvmOverloads constructor(
    private val property: MNCAppProperty,
    private val tagSpecFactory: TagSpecFactory? = null
) {
    fun create(product: MNCProduct): ProductPricePresentSpec {
        // An auction item under bidding shows its bidding price; a multi-price item its lowest price.
        val isBidding = property == MNCAppProperty.Auction && (product.isBid || product.isV3Bid)
        val shownPrice = when {
            isBidding && product.biddingPrice > 0 -> product.biddingPrice
            product.isMultiPrice -> product.minPrice
            else -> product.currentPrice
        }
        val price1 = if (product.isUsedCar) StringUtils.getUsedCarPrice(shownPrice) else StringUtils.getPrice(shownPrice)
        val priceHint = if (!isBidding && product.isMultiPrice) " - ${StringUtils.getPrice(product.maxPrice)}" else null
        val price2 = product.listPrice
            .takeIf { priceHint == null && it > shownPrice }
            ?.let { StringUtils.getPrice(it) }
        val discountTagSpec = product.discountWording
            ?.takeIf { it.isNotEmpty() }
            ?.let { tagSpecFactory?.createDiscountTag(it) }
        return ProductPricePresentSpec(
            price1 = price1,
            priceHint = priceHint,
            price2 = price2,
            strikePrice2 = price2 != null,
            discountTagSpec = discountTagSpec
        )
    }
}

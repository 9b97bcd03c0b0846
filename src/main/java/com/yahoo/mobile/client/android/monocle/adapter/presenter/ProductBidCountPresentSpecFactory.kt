/*
 * Builds the count label spec for a product. Only the Auction property gets a label, which
 * AuctionSpecFactory chooses from the product's bid flags and counts; every other property gets an
 * empty spec.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import androidx.compose.runtime.internal.StabilityInferred

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

@StabilityInferred(parameters = 1)
class ProductBidCountPresentSpecFactory(
    private val property: MNCAppProperty
) {
    fun create(product: MNCProduct): ProductBidCountPresentSpec {
        return when (property) {
            MNCAppProperty.Auction -> {
                AuctionSpecFactory(product).create()
            }

            else ->
                ProductBidCountPresentSpec()
        }
    }

    @StabilityInferred(parameters = 0)
    class AuctionSpecFactory(
        private val product: MNCProduct
    ) {
        fun create(): ProductBidCountPresentSpec {
            // Either bid flag makes this a bid item. For example, a bid item with bidCount 3 gets
            // the bid string formatted with 3. A bid item with bidCount 0 gets no label even when
            // buyCount is positive, and a non-bid item needs a buyCount above 0.
            val isBid = product.isBid || product.isV3Bid
            return if (isBid && product.bidCount > 0) {
                ProductBidCountPresentSpec(
                    text = string(R.string.ymnc_bid_count, product.bidCount)
                )
            } else if (!isBid && product.buyCount > 0) {
                ProductBidCountPresentSpec(
                    text = string(R.string.ymnc_buy_count, product.buyCount)
                )
            } else {
                ProductBidCountPresentSpec()
            }
        }
    }
}

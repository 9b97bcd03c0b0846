/*
 * Builds subtitle specs for product list items, picking a nested factory by app property. The
 * Yahoo factory shows a seller's store name or the short description. The Sas factory shows the
 * short description, handling blank text by display mode. The Auction factory adds a store rating
 * and badge. The outer class only stores the property and optional display mode and forwards them.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.isAuction
import com.yahoo.mobile.client.android.monocle.model.isStore
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class ProductSubTitlePresentSpecFactory(
    private val property: MNCAppProperty,
    private val displayMode: MNCDisplayMode? = null,
) {

    fun create(
        conditionData: MNCSearchConditionData,
        product: MNCProduct
    ): ProductSubTitlePresentSpec {
        // With no else branch, this expression must cover every MNCAppProperty value, so adding a
        // value fails to compile until it is handled here.
        return when (property) {
            MNCAppProperty.Yahoo -> CrossPropertySpecFactory(product).create()
            MNCAppProperty.Auction -> AuctionSpecFactory(conditionData, product).create()
            MNCAppProperty.Sas -> SasPropertySpecFactory(product, displayMode).create()
        }
    }

    class SasPropertySpecFactory(
        private val product: MNCProduct,
        private val displayMode: MNCDisplayMode? = null,
    ) {
        fun create(): ProductSubTitlePresentSpec {
            // Grid keeps a blank description and turns null into an empty string, while other
            // modes turn null or blank into null.
            val subtitle = if (displayMode == MNCDisplayMode.Grid) {
                product.shortDesc ?: ""
            } else {
                product.shortDesc?.takeIf { it.isNotBlank() }
            }

            return ProductSubTitlePresentSpec(
                subtitle = subtitle
            )
        }
    }

    class CrossPropertySpecFactory(private val product: MNCProduct) {
        fun create(): ProductSubTitlePresentSpec {
            // Auction and store items show the seller's store name, others the short description;
            // a missing value in either case becomes an empty string.
            val subtitle = if (product.isAuction || product.isStore) {
                product.extra?.seller?.storeName ?: ""
            } else {
                product.shortDesc ?: ""
            }
            return ProductSubTitlePresentSpec(
                subtitle = subtitle
            )
        }
    }

    class AuctionSpecFactory(
        private val conditionData: MNCSearchConditionData,
        private val product: MNCProduct
    ) {

        fun create(): ProductSubTitlePresentSpec {
            // Inside a store or seller search the subtitle spec is left empty; a product with no
            // seller gets the same empty spec.
            return if (conditionData.isInStoreOrSeller) {
                ProductSubTitlePresentSpec()
            } else {
                product.extra?.seller?.let { seller ->
                    ProductSubTitlePresentSpec(
                        subtitle = seller.storeName,
                        storeRating = seller.ratingAvg.toInt().toString(),
                        showStoreBadge = product.isAdvertisedStore() || product.isV3AdvertisedStore()
                    )
                } ?: ProductSubTitlePresentSpec()
            }
        }
    }
}

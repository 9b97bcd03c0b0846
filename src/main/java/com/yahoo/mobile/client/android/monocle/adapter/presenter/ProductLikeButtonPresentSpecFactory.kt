/*
 * Decides whether a product's like button is shown and returns a spec that always carries the
 * product plus a visible flag. create dispatches on the app property given at construction. Sas
 * goes to SasSpecFactory, which can hand store products on to StoreSpecFactory. Auction goes to
 * AuctionSpecFactory, and any other property hides the button. The nested factories are built on
 * each call and hold only their inputs, so nothing is shared between calls.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCProductStatus
import com.yahoo.mobile.client.android.monocle.model.productStatus
import com.yahoo.mobile.client.android.monocle.model.isSas
import com.yahoo.mobile.client.android.monocle.model.isShopping
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

internal class ProductLikeButtonPresentSpecFactory(
    private val property: MNCAppProperty
) {

    /**
     * conditionData is read only on the Auction path; the other branches ignore it.
     */
    fun create(conditionData: MNCSearchConditionData, product: MNCProduct): ProductLikeButtonPresentSpec = when (property) {
        MNCAppProperty.Sas -> SasSpecFactory(product).create()
        MNCAppProperty.Auction -> AuctionSpecFactory(conditionData, product).create()
        else -> ProductLikeButtonPresentSpec(
            visible = false,
            product = product
        )
    }

    class SasSpecFactory(
        private val product: MNCProduct
    ) {

        fun create(): ProductLikeButtonPresentSpec = if (product.isComboPack) {
            // EC 合購不顯示 like button
            ProductLikeButtonPresentSpec(
                visible = false,
                product = product
            )
        } else {
            // isShopping is tested before isSas, so a product for which both hold takes the
            // shopping rule; a product that is neither makes create throw IllegalStateException.
            when {
                product.isShopping -> {
                    when (product.productStatus) {
                        // Shopping products show the button in every status except Discontinued.
                        MNCProductStatus.Discontinued -> ProductLikeButtonPresentSpec(
                            visible = false,
                            product = product
                        )
                        else -> ProductLikeButtonPresentSpec(
                            visible = true,
                            product = product
                        )
                    }
                }
                product.isSas -> StoreSpecFactory(product).create()
                else -> throw IllegalStateException("Unsupported property '${product.property}'")
            }
        }
    }

    class StoreSpecFactory(
        private val product: MNCProduct
    ) {

        /**
         * Store products show the button only when Online; any other status hides it.
         */
        fun create(): ProductLikeButtonPresentSpec = when (product.productStatus) {
            MNCProductStatus.Online -> ProductLikeButtonPresentSpec(
                visible = true,
                product = product
            )
            else -> ProductLikeButtonPresentSpec(
                visible = false,
                product = product
            )
        }
    }

    class AuctionSpecFactory(
        private val conditionData: MNCSearchConditionData,
        private val product: MNCProduct,
    ) {

        /**
         * The button is hidden only when nddGroupId is null or empty and the product is also a
         * duplicate item. For example, an empty nddGroupId with isDuplicateItem false still shows
         * it, and a non-empty nddGroupId shows it even for a duplicate.
         */
        fun create(): ProductLikeButtonPresentSpec = if (conditionData.nddGroupId.isNullOrEmpty().not() || product.isDuplicateItem.not()) {
            ProductLikeButtonPresentSpec(
                visible = true,
                product = product
            )
        } else {
            ProductLikeButtonPresentSpec(
                visible = false,
                product = product
            )
        }
    }
}

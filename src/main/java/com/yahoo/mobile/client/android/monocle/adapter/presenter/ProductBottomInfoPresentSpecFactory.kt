/*
 * Builds the bottom-info layout spec for a search result item, chosen by the app property the
 * factory was made with. On each create call, Auction and Sas get a per-item nested factory, and
 * any other property gets a default-constructed spec. The inner factories read the outer class's
 * view ids, which the presenter later places into the item's bottom placeholders.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.isSas
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class ProductBottomInfoPresentSpecFactory(
        private val property: MNCAppProperty
) {

    private val likeCount = R.id.ymnc_srp_item_like_count

    private val productSource = R.id.ymnc_srp_item_product_source

    fun create(
            conditionData: MNCSearchConditionData,
            product: MNCProduct
    ): ProductBottomInfoPresentSpec = when (property) {
        MNCAppProperty.Auction -> AuctionSpecFactory(conditionData, product).create()
        MNCAppProperty.Sas -> SasSpecFactory(conditionData, product).create()
        else -> ProductBottomInfoPresentSpec()
    }

    inner class AuctionSpecFactory(
            private val conditionData: MNCSearchConditionData,
            private val product: MNCProduct
    ) {

        fun create(): ProductBottomInfoPresentSpec {
            // Duplicate items only hide the like count outside of an NDD group
            val showLikeCount: Boolean = !conditionData.nddGroupId.isNullOrEmpty() || !product.isDuplicateItem
            // For example, an item with a null NDD group id that is a duplicate makes both terms
            // false, so the default-constructed spec is returned.
            return if (showLikeCount) {
                ProductBottomInfoPresentSpec(
                        bottomRightInfo = likeCount,
                        showLikeCount = true
                )
            } else {
                ProductBottomInfoPresentSpec()
            }
        }
    }

    inner class SasSpecFactory(
            private val conditionData: MNCSearchConditionData,
            private val product: MNCProduct
    ) {
        /**
         * The source goes in the bottom-center slot only for a Sas product when the search
         * condition is not in-store or seller.
         */
        fun create() = if (!product.isSas || conditionData.isInStoreOrSeller) {
            ProductBottomInfoPresentSpec()
        } else {
            ProductBottomInfoPresentSpec(
                    bottomCenterInfo = productSource,
                    showProductSource = true
            )
        }
    }

}

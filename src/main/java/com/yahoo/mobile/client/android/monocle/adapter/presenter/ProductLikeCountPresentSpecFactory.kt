/*
 * Chooses the like count to display for a product. Only the Auction property can yield a count;
 * every other property returns a spec whose likeCount is null.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

internal class ProductLikeCountPresentSpecFactory(
    private val property: MNCAppProperty
) {

    fun create(conditionData: MNCSearchConditionData, product: MNCProduct): ProductLikeCountPresentSpec = when (property) {
        MNCAppProperty.Auction -> AuctionSpecFactory(conditionData, product).create()
        else -> ProductLikeCountPresentSpec()
    }

    class AuctionSpecFactory(
        private val conditionData: MNCSearchConditionData,
        private val product: MNCProduct
    ) {

        /**
         * Uses the same condition as the like button's Auction rule, so a count is given exactly
         * when that button is visible.
         */
        fun create(): ProductLikeCountPresentSpec = if (conditionData.nddGroupId.isNullOrEmpty().not() || product.isDuplicateItem.not()) {
            ProductLikeCountPresentSpec(product.likeCount)
        } else {
            ProductLikeCountPresentSpec()
        }
    }
}

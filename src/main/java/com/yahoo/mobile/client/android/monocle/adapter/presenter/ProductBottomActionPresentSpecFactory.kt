/*
 * Decides which action buttons appear in the bottom row of a search result item, based on the app
 * property. create hands off to AuctionSpecFactory or SasSpecFactory, which are built fresh for
 * one product and return a ProductBottomActionPresentSpec; any other property gets that spec with
 * its defaults. The spec holds view ids for the bottom-right and bottom-center slots plus
 * visibility flags, and ProductBottomActionPresenter later applies them to an item's views. Here
 * -1 in a slot means no view id is assigned to it.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchItemDecorator
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.theme.IMNCItemStyle
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

internal class ProductBottomActionPresentSpecFactory(
    private val property: MNCAppProperty,
    private val itemStyle: IMNCItemStyle? = null
) {
    /**
     * Resource ids of the item's action views; each spec names its slots by these ids, so they
     * must match views in the item layout.
     */
    companion object {
        private val likeButton = R.id.ymnc_srp_item_like_button
        private val similarButton = R.id.ymnc_srp_item_similar_button
        private val moreButton = R.id.ymnc_srp_item_more_button
        private val addToCartButton = R.id.ymnc_srp_item_add_to_cart_button
        private val sourceButton = R.id.ymnc_srp_item_source_button
        private val bottomRightButton = R.id.ymnc_srp_tag_bottom_right_button
    }

    /**
     * itemDecorator is read only on the Auction path; the Sas path ignores it.
     */
    fun create(conditionData: MNCSearchConditionData, product: MNCProduct, itemDecorator: IMNCSearchItemDecorator? = null) = when(property){
        MNCAppProperty.Auction -> {
            AuctionSpecFactory(conditionData, product, itemStyle, itemDecorator).create()
        }
        MNCAppProperty.Sas -> {
            SasSpecFactory(conditionData, product, itemStyle).create()
        }
        else -> ProductBottomActionPresentSpec()
    }

    internal class SasSpecFactory(
        private val conditionData: MNCSearchConditionData,
        private val product: MNCProduct,
        private val itemStyle: IMNCItemStyle?
    ) {
        fun create(): ProductBottomActionPresentSpec {
            // Like stays hidden for combo packs even when the style enables it; a null itemStyle
            // fails the == true check and hides both like and cart.
            val showLike = itemStyle?.showLikeButton == true && product.isComboPack.not()
            val showAddToCart = itemStyle?.showAddToCartButton == true &&
                    (product.shouldShowCart() || product.shouldShowCartV3())
            val verifiedOnly = product.isAdultProduct
            // Cart takes priority over the adult check, so an adult product that can show the cart
            // still gets the cart layout.
            return if(showAddToCart) {
                ProductBottomActionPresentSpec(
                    bottomRightAction = addToCartButton,
                    bottomCenterAction = if (showLike) likeButton else -1,
                    showLikeButton = showLike,
                    showAddToCartButton = showAddToCart
                )
            } else if(verifiedOnly){
                // An adult product without cart puts like, or nothing, on the right with no center
                // action, while the cart flag follows the user's verified-adult state.
                ProductBottomActionPresentSpec(
                    bottomRightAction = if (showLike) likeButton else -1,
                    showLikeButton = showLike,
                    showAddToCartButton = conditionData.uiSpec.isVerifiedAdult,
                )
            } else {
                // Fallback: similar always sits on the right, with like in the center when
                // allowed.
                ProductBottomActionPresentSpec(
                    bottomRightAction = similarButton,
                    bottomCenterAction = if (showLike) likeButton else -1,
                    showSimilarButton = true,
                    showLikeButton = showLike,
                )
            }
        }
    }

    internal class AuctionSpecFactory(
        private val conditionData: MNCSearchConditionData,
        private val product: MNCProduct,
        private val itemStyle: IMNCItemStyle?,
        private val itemDecorator: IMNCSearchItemDecorator?
    ) {
        fun create(): ProductBottomActionPresentSpec {
            // When the decorator supplies a bottomRightViewFactory, that view replaces every
            // layout chosen below.
            val showBottomRightView = itemDecorator?.bottomRightViewFactory
            val isBidItem = product.isBid || product.isV3Bid
            val isUsedItem = product.isUsedCar || product.isV3UsedCar
            // False only when the product is adult and the user is not verified; for example, an
            // adult item seen by an unverified user gets no cart.
            val isVerifiedAdult = product.isAdultProduct.not() || conditionData.uiSpec.isVerifiedAdult
            val showAddToCart = itemStyle?.showAddToCartButton == true &&
                    isBidItem.not() && isUsedItem.not() && isVerifiedAdult
            return if (showBottomRightView != null) {
                ProductBottomActionPresentSpec(
                    bottomRightAction = bottomRightButton,
                    showBottomRightView = true,
                    bottomRightViewFactory = showBottomRightView,
                    product = product,
                )
            } else {
                when {
                    // The like or cart layout applies when an ndd group id is set or the item is
                    // not a duplicate, so only a duplicate outside any ndd group falls through to
                    // the source button.
                    conditionData.nddGroupId.isNullOrEmpty() == false || product.isDuplicateItem.not() -> {
                        // In this branch like is shown no matter what itemStyle says; only the
                        // cart depends on the style.
                        if (showAddToCart) {
                            ProductBottomActionPresentSpec(
                                bottomRightAction = addToCartButton,
                                bottomCenterAction = likeButton,
                                showLikeButton = true,
                                showAddToCartButton = true
                            )
                        } else {
                            ProductBottomActionPresentSpec(
                                bottomRightAction = likeButton,
                                showLikeButton = true
                            )
                        }
                    }
                    else -> {
                        ProductBottomActionPresentSpec(
                            bottomRightAction = sourceButton,
                            showSourceButton = true,
                        )
                    }
                }
            }
        }
    }
}

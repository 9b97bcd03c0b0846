/*
 * Picks the badge shown at the top of a product card, by the app property fixed at construction.
 * create sends Auction and Sas to a nested factory built per product and handles Yahoo inline.
 * Every path yields a ProductTopTagPresentSpec whose tagSpec is null when no badge applies, and
 * ProductTopTagPresenter turns that into a hidden tag.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.graphics.Color
import androidx.annotation.DrawableRes
import com.yahoo.mobile.client.android.libs.mango.Tag
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCDeliveryType
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.isSas
import com.yahoo.mobile.client.android.monocle.model.isShopping
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class ProductTopTagPresentSpecFactory(
    private val property: MNCAppProperty
) {

    /**
     * Yahoo shows only the fast-delivery drawable, and products without Fast delivery get no
     * badge.
     */
    fun create(conditionData: MNCSearchConditionData, product: MNCProduct): ProductTopTagPresentSpec {
        return when (property) {
            MNCAppProperty.Auction -> AuctionSpecFactory(conditionData, product).create()
            MNCAppProperty.Sas -> SasSpecFactory(product).create()
            MNCAppProperty.Yahoo -> ProductTopTagPresentSpec(
                tagSpec = if (product.hasDeliveryType(MNCDeliveryType.Fast)) {
                    TagSpec(drawableId = R.drawable.ymnc_tag_fast_delivery)
                } else {
                    null
                }
            )
        }
    }

    class AuctionSpecFactory(
        private val conditionData: MNCSearchConditionData,
        private val product: MNCProduct
    ) {

        /**
         * Branches run in order. A rank badge beats everything, and a condition with a seller set
         * shows no badge. Among the seller flags, super hot beats hot and hot beats featured, with
         * either the older or the V3 flag counting. A product flagged both hot and super hot gets
         * only the super hot badge.
         */
        fun create(): ProductTopTagPresentSpec = when {
            conditionData.uiSpec.showProductRank -> ProductTopTagPresentSpec(
                tagSpec = createRankTagSpec(product.indexOfProducts + 1)
            )
            conditionData.seller != null -> ProductTopTagPresentSpec()
            // Only this badge carries an icon, and its text starts with a space.
            product.isSuperHotSeller || product.isV3SuperHotSeller -> ProductTopTagPresentSpec(
                tagSpec = createSellerTagSpec(
                    text = " ${string(R.string.ymnc_search_tag_super_hot_seller)}",
                    drawableId = R.drawable.ymnc_vt_icon_store_star
                )
            )
            product.isHotSeller || product.isV3HotSeller -> ProductTopTagPresentSpec(
                tagSpec = createSellerTagSpec(
                    text = string(R.string.ymnc_search_tag_hot_seller)
                )
            )
            product.isFeaturedSeller || product.isV3FeaturedSeller -> ProductTopTagPresentSpec(
                tagSpec = createSellerTagSpec(
                    text = string(R.string.ymnc_search_tag_featured_seller)
                )
            )
            else -> ProductTopTagPresentSpec()
        }

        /**
         * rank is one-based, since the caller adds one to indexOfProducts, so index 0 becomes rank
         * 1. Ranks 1 to 3 get their own fill colors, and any other rank, such as 4, gets
         * ymnc_battleship.
         */
        private fun createRankTagSpec(rank: Int): TagSpec = TagSpec(
            style = Tag.TagStyle.STYLE_FILLED.value,
            filledColor = when (rank) {
                1 -> color(R.color.ymnc_cheetos)
                2 -> color(R.color.ymnc_masala)
                3 -> color(R.color.ymnc_turmeric)
                else -> color(R.color.ymnc_battleship)
            },
            textColor = color(R.color.ymnc_white),
            text = string(R.string.ymnc_search_tag_rank, rank)
        )

        /**
         * drawableId defaults to null, so the hot and featured badges are text only.
         */
        private fun createSellerTagSpec(
            text: String,
            @DrawableRes drawableId: Int? = null
        ): TagSpec = TagSpec(
            style = Tag.TagStyle.STYLE_FILLED.value,
            filledColor = color(R.color.ymnc_auction),
            textColor = color(R.color.ymnc_batcave),
            text = text,
            drawableId = drawableId
        )
    }

    class SasSpecFactory(
        private val product: MNCProduct
    ) {
        /**
         * Products that are neither shopping nor SAS throw, naming their property. isShopping is
         * checked first, so a product matching both gets the shopping badges.
         */
        fun create(): ProductTopTagPresentSpec = if (product.isShopping) {
            buildShoppingProduct()
        } else if (product.isSas) {
            ProductTopTagPresentSpec()
        } else {
            throw IllegalStateException("Unsupported property ${product.property}")
        }

        /**
         * Fast delivery wins over the e-ticket badge, which either the older or the V3 flag
         * triggers.
         */
        private fun buildShoppingProduct(): ProductTopTagPresentSpec = when {
            product.hasDeliveryType(MNCDeliveryType.Fast) -> {
                ProductTopTagPresentSpec(
                    tagSpec = TagSpec(drawableId = R.drawable.ymnc_tag_fast_delivery)
                )
            }
            product.isETicket || product.isETicketV3 -> {
                ProductTopTagPresentSpec(
                    tagSpec = TagSpec(
                        style = Tag.TagStyle.STYLE_FILLED.value,
                        textColor = Color.WHITE,
                        filledColor = color(R.color.ymnc_dolphin),
                        text = string(R.string.ymnc_shipment_eticket)
                    )
                )
            }
            else -> {
                ProductTopTagPresentSpec()
            }
        }
    }
}

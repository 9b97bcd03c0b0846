/*
 * Builds the ProductAdsPresentSpec that styles an ad product card: a background colour or a
 * backfill drawable, plus an optional priority tag. create picks the path from the app property
 * given at construction: Sas goes through SasSpecFactory, Auction goes through AuctionSpecFactory,
 * and any other property gets an empty spec. The nested factories are inner classes because they
 * read the outer card and highlight colours, and a new one is built on each call. Whenever a spec
 * is computed rather than returned empty, a non-backfill product gets a colour and no drawable,
 * and a backfill product gets a drawable and no colour.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import androidx.annotation.ColorInt

import com.yahoo.mobile.client.android.libs.mango.Tag
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.isSas
import com.yahoo.mobile.client.android.monocle.model.isShopping
import com.yahoo.mobile.client.android.monocle.model.isUsed

/**
 * Both colours are colour ints, not resource ids: cardBgColor is for plain non-backfill cards and
 * highlightBgColor for highlighted ones.
 */
internal class ProductAdsPresentSpecFactory(private val property: MNCAppProperty, @ColorInt private val cardBgColor: Int, @ColorInt private val highlightBgColor: Int) {

    fun create(product: MNCProduct): ProductAdsPresentSpec {

        return when (property) {
            // Exceptions thrown by SasSpecFactory.create, such as the unsupported-property one,
            // pass through here to the caller.
            MNCAppProperty.Sas -> SasSpecFactory(product).create()
            MNCAppProperty.Auction -> AuctionSpecFactory(product).create()
            else -> ProductAdsPresentSpec()
        }

    }

    inner class SasSpecFactory(private val product: MNCProduct) {

        private fun createShoppingAds() : ProductAdsPresentSpec{

            // When the product has no ad info, the result is an empty spec: no colour, no drawable
            // and no tag, even for a backfill product.
            val adInfo = product.ad ?: return ProductAdsPresentSpec()

            // Background
            val isHighlight = adInfo.isHighlight
            val isBackfillAd = product.isBackfill

            // Here highlightBgColor is the factory's colour, because the local isn't in scope yet;
            // a non-backfill highlighted ad gets it, a non-backfill plain ad gets cardBgColor, and
            // any backfill ad gets null.
            val highlightBgColor = when {
                !isBackfillAd && isHighlight -> highlightBgColor
                !product.isBackfill && !isHighlight -> cardBgColor
                else -> null
            }

            val highlightBackground = when {
                // This mirrors the colour choice: backfill plus highlight gives the ads drawable,
                // backfill alone gives the plain cell drawable, and a non-backfill product gets
                // null.
                product.isBackfill && isHighlight -> R.drawable.ymnc_item_backfill_cell_ads_bg
                product.isBackfill && !isHighlight -> R.drawable.ymnc_item_backfill_cell_bg
                else -> null
            }

            // Priority/Hot tag

            var priorityTagSpec: TagSpec? = null
            // A shopping ad gets a filled tag with white text on the priority background colour.
            if (adInfo.isShoppingAd) {
                priorityTagSpec = TagSpec(
                        style = Tag.TagStyle.STYLE_FILLED.value,
                        textColor = 0xFFFFFFFF.toInt(),
                        text = string(R.string.ymnc_item_priority_shopping),
                        filledColor = color(R.color.ymnc_srp_tag_priority_bg_color)
                )
            }

            return ProductAdsPresentSpec(highlightBgColor = highlightBgColor,
                    highlightBgDrawableResId = highlightBackground,
                    priorityTagSpec = priorityTagSpec)
        }

        fun create() : ProductAdsPresentSpec{
            // isShopping is checked before isSas; a product that is neither makes create throw
            // IllegalStateException naming product.property.
            return if (product.isShopping){
                createShoppingAds()
            }else if (product.isSas){
                StoreSpecFactory(product).create()
            }else{
                throw IllegalStateException("Unsupported property '${product.property}'")
            }
        }
    }

    inner class StoreSpecFactory(private val product: MNCProduct) {

        /**
         * Unlike the shopping path, a missing ad does not return early: every ad flag reads as
         * false, so a non-backfill product gets cardBgColor and no tag.
         */
        fun create() : ProductAdsPresentSpec{

            // Background

            val isHighlight = product.ad?.isHighlight == true
            val isTopAd = product.ad?.isTopAD == true
            val isHotAd = product.ad?.isAD == true
            val isBackfillAd = product.isBackfill

            val highlightBgColor = when {
                !isBackfillAd && isHighlight -> highlightBgColor
                !product.isBackfill && !isHighlight -> cardBgColor
                else -> null
            }

            val highlightBackground = when {
                product.isBackfill && isHighlight -> R.drawable.ymnc_item_backfill_cell_ads_bg
                product.isBackfill && !isHighlight -> R.drawable.ymnc_item_backfill_cell_bg
                else -> null
            }

            // Priority/Hot tag

            var priorityTagSpec: TagSpec? = null
            // A top ad takes precedence over a hot ad; a product with both flags gets the
            // ymnc_item_priority tag with its own text colour.
            if (isTopAd) {
                priorityTagSpec = TagSpec(
                        style = Tag.TagStyle.STYLE_FILLED.value,
                        textColor = color(R.color.ymnc_srp_tag_priority_txt_color),
                        text = string(R.string.ymnc_item_priority),
                        filledColor = color(R.color.ymnc_srp_tag_priority_bg_color)
                )
            } else if (isHotAd) {
                priorityTagSpec = TagSpec(
                        style = Tag.TagStyle.STYLE_FILLED.value,
                        textColor = 0xFFFFFFFF.toInt(),
                        text = string(R.string.ymnc_item_priority_hot),
                        filledColor = color(R.color.ymnc_srp_tag_priority_bg_color)
                )
            }

            return ProductAdsPresentSpec(highlightBgColor = highlightBgColor,
                    highlightBgDrawableResId = highlightBackground,
                    priorityTagSpec = priorityTagSpec)
        }
    }

    inner class AuctionSpecFactory(private val product: MNCProduct) {

        fun create(): ProductAdsPresentSpec {

            // No ad info means an empty spec, backfill or not.
            val adInfo = product.ad ?: return ProductAdsPresentSpec()
            val isUsed = product.isUsed
            val isHighlight = adInfo.isHighlight
            val isBackfillAd = product.isBackfill

            // Background
            val highlightBgColor = when {
                !isBackfillAd && isHighlight -> highlightBgColor
                !product.isBackfill && !isHighlight -> cardBgColor
                else -> null
            }

            val highlightBackground = when {
                product.isBackfill && isHighlight -> R.drawable.ymnc_item_backfill_cell_ads_bg
                product.isBackfill && !isHighlight -> R.drawable.ymnc_item_backfill_cell_bg
                else -> null
            }

            // Priority/Hot tag
            var priorityTagSpec: TagSpec? = null
            // Not show priority and hot tag if isUsed.
            if (!isUsed) {
                // The order is a custom label, then top ad, then hot ad; for example, a customAd
                // with isTopAD true shows the customAd text verbatim as the tag.
                if (adInfo.customAd != null) {
                    priorityTagSpec = TagSpec(
                            style = Tag.TagStyle.STYLE_FILLED.value,
                            textColor = 0xFFFFFFFF.toInt(),
                            text = adInfo.customAd,
                            filledColor = color(R.color.ymnc_srp_tag_priority_bg_color)
                    )
                } else if (adInfo.isTopAD) {
                    // The top-ad tag uses the auction-specific string and the priority text
                    // colour; the other tags use white text.
                    priorityTagSpec = TagSpec(
                            style = Tag.TagStyle.STYLE_FILLED.value,
                            textColor = color(R.color.ymnc_srp_tag_priority_txt_color),
                            text = string(R.string.ymnc_item_priority_auction),
                            filledColor = color(R.color.ymnc_srp_tag_priority_bg_color)
                    )
                } else if (adInfo.isAD) {
                    priorityTagSpec = TagSpec(
                            style = Tag.TagStyle.STYLE_FILLED.value,
                            textColor = 0xFFFFFFFF.toInt(),
                            text = string(R.string.ymnc_item_priority_hot),
                            filledColor = color(R.color.ymnc_srp_tag_priority_bg_color)
                    )
                }
            }

            // The tag stays null for used products and for ads with none of the three markers.
            return ProductAdsPresentSpec(highlightBgColor = highlightBgColor,
                    highlightBgDrawableResId = highlightBackground,
                    priorityTagSpec = priorityTagSpec)
        }
    }
}

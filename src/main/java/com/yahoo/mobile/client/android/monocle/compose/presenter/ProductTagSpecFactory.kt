/*
 * Turns one product into an ordered list of tag specs, picking a nested factory by app property.
 * Each nested factory is built fresh on every call and reads the product's flags when it is
 * created. Its create() then appends specs in a fixed order, and that order is the order the tags
 * are listed in. Every spec copies its look from an MNCTagStyle object through run. If
 * TagStyle.fromValue returns null for a style, an IllegalStateException is thrown instead of
 * skipping the tag. All create methods are @Composable, so they can only be called during
 * composition.
 */
package com.yahoo.mobile.client.android.monocle.compose.presenter

import androidx.compose.runtime.Composable
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.compose.theme.style.MNCTagStyle
import com.yahoo.mobile.client.android.monocle.compose.ui.TagStyle
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.model.MNCCouponType
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.getBasicPromotionWithLowestPrice
import com.yahoo.mobile.client.android.monocle.model.promotionType
import com.yahoo.mobile.client.android.monocle.model.hasCampaign
import com.yahoo.mobile.client.android.monocle.model.hasV3Promotion
import com.yahoo.mobile.client.android.monocle.model.isFlashSale
import com.yahoo.mobile.client.android.monocle.model.isLowPrice
import com.yahoo.mobile.client.android.monocle.model.isV3FlashSale

/**
 * isPriceCompare reaches only the Sas factory, where it turns off the low-price tag.
 */
class ProductTagSpecFactory(private val isPriceCompare: Boolean = false) {

    @Composable
    fun create(property: MNCAppProperty, product: MNCProduct): List<ProductTagSpec> {
        // The when has no else branch, so it must cover every MNCAppProperty value. A new factory
        // is built per call, so nothing is cached between compositions.
        return when (property) {
            MNCAppProperty.Sas -> SasSpecFactory(product, isPriceCompare).create()
            MNCAppProperty.Auction -> AuctionSpecFactory(product).create()
            MNCAppProperty.Yahoo -> CpbSpecFactory(product).create()
        }
    }

    /**
     * Builds shipping and coupon-code tags. Used cars get none at all.
     */
    class AuctionSpecFactory(private val product: MNCProduct) {
        /**
         * Filtered once at construction, so only promotions active at that moment become tags.
         */
        private val shipmentPromotions =
            product.shipmentPromotions.filter { it.isActive() }

        @Composable
        fun create(): List<ProductTagSpec> {

            // This early return runs before any other check, so a used car with shipping or seller
            // coupons still gets an empty list.
            if (product.isUsedCar || product.isV3UsedCar) {
                return emptyList()
            }

            return mutableListOf<ProductTagSpec>().apply {
                // Active shipment promotions take precedence over a shipping coupon. Example: two
                // active promotions plus a shipping coupon give two Custom tags and no
                // ShippingCoupon tag.
                if (shipmentPromotions.isNotEmpty()) {
                    shipmentPromotions.forEach { promotion ->
                        MNCTagStyle.Custom.run {
                            // One Custom tag per active promotion, labelled with the promotion's
                            // own name rather than the style's text.
                            add(
                                ProductTagSpec(
                                    style = TagStyle.fromValue(style)
                                        ?: throw IllegalStateException("Invalid tag style: $style"),
                                    text = promotion.getName(),
                                    textColor = textColor,
                                    fillColor = fillColor,
                                    borderColor = borderColor,
                                    drawableId = drawableId,
                                    drawablePadding = drawablePadding
                                )
                            )
                        }
                    }
                } else if (product.hasCoupon(MNCCouponType.Shipping)) {
                    // Reached only when no active shipment promotion exists. It uses the style's
                    // fixed text.
                    MNCTagStyle.ShippingCoupon.run {
                        add(
                            ProductTagSpec(
                                style = TagStyle.fromValue(style)
                                    ?: throw IllegalStateException("Invalid tag style: $style"),
                                text = text,
                                textColor = textColor,
                                fillColor = fillColor,
                                borderColor = borderColor,
                                drawableId = drawableId,
                                drawablePadding = drawablePadding
                            )
                        )
                    }
                }

                // Either seller coupon kind is enough to allow the coupon-code tag.
                val showCouponCode =
                    product.hasCoupon(MNCCouponType.Seller)
                        || product.hasCoupon(MNCCouponType.SellerCustomCategory)

                // Needs both the config switch and a seller coupon. It is appended after the
                // shipping tags, so it always ends up last.
                if (MNCConfigManager.isEnableCouponCode && showCouponCode) {
                    MNCTagStyle.CouponCode.run {
                        add(
                            ProductTagSpec(
                                style = TagStyle.fromValue(style)
                                    ?: throw IllegalStateException("Invalid tag style: $style"),
                                text = text,
                                textColor = textColor,
                                fillColor = fillColor,
                                borderColor = borderColor,
                                drawableId = drawableId,
                                drawablePadding = drawablePadding
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Produces at most two tags, campaign before promotion, and each is decided independently.
     */
    class CpbSpecFactory(product: MNCProduct) {
        /**
         * Checks only that the campaign list is non-empty, unlike the Sas factory, which calls
         * hasCampaign().
         */
        private val hasCampaign = product.campaigns.isNotEmpty()
        /**
         * True when there are legacy promotions or when hasV3Promotion() is true.
         */
        private val hasPromotion =
            product.promotions.isNotEmpty() || product.hasV3Promotion()

        @Suppress("unused")
        private val isBidding = product.isBid || product.isV3Bid

        @Composable
        fun create(): List<ProductTagSpec> {
            return mutableListOf<ProductTagSpec>().apply {
                // Added first, so when both apply the campaign tag comes before the promotion tag.
                if (hasCampaign) {
                    MNCTagStyle.Campaign.run {
                        add(
                            ProductTagSpec(
                                style = TagStyle.fromValue(style)
                                    ?: throw IllegalStateException("Invalid tag style: $style"),
                                text = text,
                                textColor = textColor,
                                fillColor = fillColor,
                                borderColor = borderColor,
                                drawableId = drawableId,
                                drawablePadding = drawablePadding
                            )
                        )
                    }
                }

                if (hasPromotion) {
                    MNCTagStyle.Promotion.run {
                        add(
                            ProductTagSpec(
                                style = TagStyle.fromValue(style)
                                    ?: throw IllegalStateException("Invalid tag style: $style"),
                                text = text,
                                textColor = textColor,
                                fillColor = fillColor,
                                borderColor = borderColor,
                                drawableId = drawableId,
                                drawablePadding = drawablePadding
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Builds event, price, campaign and gift tags, in that order.
     */
    class SasSpecFactory(
        private val product: MNCProduct,
        isPriceCompare: Boolean
    ) {

        /**
         * True when there is no positive list price, or when the current price is below it.
         * Examples: list 0 gives true; list 100 and current 80 give true; list 100 and current 100
         * give false.
         */
        private val isPriceDown = product.listPrice <= 0.0 ||
            product.currentPrice < product.listPrice

        /**
         * In price-compare mode the low-price branch is skipped, so the chain below falls through
         * to flash sale or promotion.
         */
        private val showLowPriceTag = !isPriceCompare

        /**
         * Checks V3 promotions first and returns early. Otherwise it falls back to the legacy
         * promotion type and the basic-promotion price.
         */
        private fun hasPromotion(product: MNCProduct): Boolean {
            if (product.hasV3Promotion()) {
                return true
            }
            // The range is inclusive, so types 2 through 9 count. Otherwise a basic promotion must
            // exist and the promotion price must be above zero. Example: type 1 with no basic
            // promotion gives false.
            return (product.promotionType in 2..9) ||
                (product.getBasicPromotionWithLowestPrice() != null &&
                    product.getPromotionPrice() > 0f)
        }

        @Composable
        fun create(): List<ProductTagSpec> {
            return mutableListOf<ProductTagSpec>().apply {

                // Each event that is both tagging and activated adds one Event tag, labelled with
                // the event's tag text. These always come first in the list.
                product.events.filter { event -> event.isEventTagging && event.isActivated }
                    .forEach { event ->
                        MNCTagStyle.Event.run {
                            // Each event tag is added in the order of the filtered events list, so
                            // several events give several leading tags.
                            add(
                                ProductTagSpec(
                                    style = TagStyle.fromValue(style)
                                        ?: throw IllegalStateException("Invalid tag style: $style"),
                                    text = event.tag,
                                    textColor = textColor,
                                    fillColor = fillColor,
                                    borderColor = borderColor,
                                    drawableId = drawableId,
                                    drawablePadding = drawablePadding
                                )
                            )
                        }
                    }

                // At most one of LowPrice, FlashSale or Promotion is added. Example: a low-price
                // flash-sale item at 80 with list price 100 gets LowPrice; the same item in
                // price-compare mode gets FlashSale instead.
                if (showLowPriceTag && product.isLowPrice && isPriceDown) {
                    MNCTagStyle.LowPrice.run {
                        add(
                            ProductTagSpec(
                                style = TagStyle.fromValue(style)
                                    ?: throw IllegalStateException("Invalid tag style: $style"),
                                text = text,
                                textColor = textColor,
                                fillColor = fillColor,
                                borderColor = borderColor,
                                drawableId = drawableId,
                                drawablePadding = drawablePadding
                            )
                        )
                    }
                } else if (product.isFlashSale || product.isV3FlashSale) {
                    // Either the legacy or the V3 flash-sale flag is enough, provided the
                    // low-price tag was not chosen.
                    MNCTagStyle.FlashSale.run {
                        add(
                            ProductTagSpec(
                                style = TagStyle.fromValue(style)
                                    ?: throw IllegalStateException("Invalid tag style: $style"),
                                text = text,
                                textColor = textColor,
                                fillColor = fillColor,
                                borderColor = borderColor,
                                drawableId = drawableId,
                                drawablePadding = drawablePadding
                            )
                        )
                    }
                } else if (hasPromotion(product)) {
                    // Checked last in the chain, so a promotion tag appears only when neither low
                    // price nor flash sale applied.
                    MNCTagStyle.Promotion.run {
                        add(
                            ProductTagSpec(
                                style = TagStyle.fromValue(style)
                                    ?: throw IllegalStateException("Invalid tag style: $style"),
                                text = text,
                                textColor = textColor,
                                fillColor = fillColor,
                                borderColor = borderColor,
                                drawableId = drawableId,
                                drawablePadding = drawablePadding
                            )
                        )
                    }
                }

                // Any one of the four conditions adds a single Campaign tag. It is never added
                // twice, however many of them hold.
                if (product.hasCampaign() || product.hasStoreCampaign ||
                    product.hasCoupon() || product.hasV3Coupon()
                ) {
                    MNCTagStyle.Campaign.run {
                        add(
                            ProductTagSpec(
                                style = TagStyle.fromValue(style)
                                    ?: throw IllegalStateException("Invalid tag style: $style"),
                                text = text,
                                textColor = textColor,
                                fillColor = fillColor,
                                borderColor = borderColor,
                                drawableId = drawableId,
                                drawablePadding = drawablePadding
                            )
                        )
                    }
                }

                // Checked independently of the gift tag below, so a product can show both, with
                // this one first.
                if (product.hasGiftWithPurchase() || product.hasV3GiftWithPurchase()) {
                    MNCTagStyle.GiftWithPurchase.run {
                        add(
                            ProductTagSpec(
                                style = TagStyle.fromValue(style)
                                    ?: throw IllegalStateException("Invalid tag style: $style"),
                                text = text,
                                textColor = textColor,
                                fillColor = fillColor,
                                borderColor = borderColor,
                                drawableId = drawableId,
                                drawablePadding = drawablePadding
                            )
                        )
                    }
                }

                // Appended last. Legacy and V3 gifts both map to the same single Gift tag.
                if (product.hasGift() || product.hasV3Gift()) {
                    MNCTagStyle.Gift.run {
                        add(
                            ProductTagSpec(
                                style = TagStyle.fromValue(style)
                                    ?: throw IllegalStateException("Invalid tag style: $style"),
                                text = text,
                                textColor = textColor,
                                fillColor = fillColor,
                                borderColor = borderColor,
                                drawableId = drawableId,
                                drawablePadding = drawablePadding
                            )
                        )
                    }
                }

            }
        }
    }
}

/*
 * Chooses which tags a product shows, with one rule set per app property. Each nested factory
 * reads product flags, usually both the plain and the V3 variant, and asks the shared
 * TagSpecFactory for each tag in display order. The Sas rules drop the low-price tag when
 * isPriceCompare is set.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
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
 * Factory for creating [TagSpec]
 */
class ProductTagSpecFactory(private val tagSpecFactory: TagSpecFactory,
                            private val isPriceCompare: Boolean = false) {
    /**
     * The when expression has no else branch, so it compiles only while it covers every
     * MNCAppProperty value.
     */
    fun create(property: MNCAppProperty, product: MNCProduct) =
        when (property) {
            MNCAppProperty.Yahoo -> CpbSpecFactory(tagSpecFactory, product).create()
            MNCAppProperty.Sas -> SasSpecFactory(tagSpecFactory, product, isPriceCompare).create()
            MNCAppProperty.Auction -> AuctionSpecFactory(tagSpecFactory, product).create()
        }

    class CpbSpecFactory(private val tagSpecFactory: TagSpecFactory,
                         product: MNCProduct) {
        /**
         * Flags are computed once at construction, so a factory reflects the product as it was
         * when the factory was built.
         */
        private val hasCampaign = product.campaigns.isNotEmpty()
        private val hasPromotion = product.promotions.isNotEmpty() || product.hasV3Promotion()
        private val isBidding = product.isBid || product.isV3Bid

        fun create(): List<TagSpec> {
            val list = mutableListOf<TagSpec>()
            // Campaign comes before promotion, and each is independent, so the list holds zero to
            // two tags.
            if (hasCampaign) list.add(tagSpecFactory.createCampaignTag())
            if (hasPromotion) list.add(tagSpecFactory.createPromotionTag())

            return list
        }
    }

    class SasSpecFactory(private val tagSpecFactory: TagSpecFactory,
                         private val product: MNCProduct,
                         isPriceCompare: Boolean) {
        /**
         * In price-compare mode the low-price tag is suppressed, which lets a flash-sale or
         * promotion tag take that slot.
         */
        private val showLowPriceTag = !isPriceCompare

        // Promotion types 2..9, or a basic promotion with a positive promotion price, count as a promotion
        private fun MNCProduct.hasPromotion(): Boolean {
            // For example, promotionType 5 counts. A type of 10 or null counts only when a
            // lowest-price basic promotion exists and getPromotionPrice() is above zero.
            if (hasV3Promotion()) return true
            val promotionType = this.promotionType
            return (promotionType != null && promotionType in 2..9) ||
                    (getBasicPromotionWithLowestPrice() != null && getPromotionPrice() > 0f)
        }

        fun create(): List<TagSpec> {
            val list = mutableListOf<TagSpec>()

            // One event tag is added for each activated tagging event, in the product's event
            // order and ahead of all other tags.
            product.events.filter { it.isEventTagging && it.isActivated }.forEach { event ->
                    list.add(tagSpecFactory.createEventTag(event.tag)) }
            // At most one of low price, flash sale and promotion is shown, chosen in that
            // priority. A low-priced flash-sale item shows only the low-price tag unless
            // isPriceCompare is set.
            if (showLowPriceTag && product.isLowPrice) {
                list.add(tagSpecFactory.createLowPriceTag())
            } else if (product.isFlashSale || product.isV3FlashSale) {
                list.add(tagSpecFactory.createFlashSaleTag())
            } else if (product.hasPromotion()) {
                list.add(tagSpecFactory.createPromotionTag())
            }

            // The campaign, gift-with-purchase and gift checks are independent of each other and
            // of the price tag above, and each adds at most one tag.
            if (product.hasCampaign() || product.hasStoreCampaign || product.hasCoupon() || product.hasV3Coupon()) {
                list.add(tagSpecFactory.createCampaignTag())
            }
            if (product.hasGiftWithPurchase() || product.hasV3GiftWithPurchase()) {
                list.add(tagSpecFactory.createGiftWithPurchaseTag())
            }
            if (product.hasGift() || product.hasV3Gift()) {
                list.add(tagSpecFactory.createGiftTag())
            }
            return list
        }
    }

    class AuctionSpecFactory constructor(private val tagSpecFactory: TagSpecFactory,
                                         private val product: MNCProduct) {
        private val shipmentPromotions = product.shipmentPromotions.filter { it.isActive() }
        fun create(): List<TagSpec> {
            if (product.isUsedCar || product.isV3UsedCar) {
                return emptyList()
            } else {
                val list = mutableListOf<TagSpec>()
                when {
                    // Each active shipment promotion becomes a custom tag with its name. A
                    // shipping coupon adds its own tag only when there are none.
                    shipmentPromotions.isNotEmpty() -> shipmentPromotions.forEach {
                        list.add(tagSpecFactory.createCustomTag(it.getName()))
                    }
                    product.hasCoupon(MNCCouponType.Shipping) -> list.add(tagSpecFactory.createShippingCouponTag())
                }
                // The coupon-code tag needs the global config switch as well as a seller or seller
                // custom-category coupon, and it follows any shipping tags.
                if (MNCConfigManager.isEnableCouponCode && (product.hasCoupon(MNCCouponType.Seller) ||
                                product.hasCoupon(MNCCouponType.SellerCustomCategory))) {
                    list.add(tagSpecFactory.createCouponCodeTag())
                }
                return list
            }
        }
    }
}

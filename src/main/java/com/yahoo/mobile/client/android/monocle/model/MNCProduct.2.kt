package com.yahoo.mobile.client.android.monocle.model

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import java.util.Locale

/**
 * Any property other than Auction, Sas or Shopping, including Store, falls back to Yahoo.
 */
fun MNCProduct.getAppProperty(): MNCAppProperty {
    return when (property) {
        MNCProperty.Auction -> MNCAppProperty.Auction
        MNCProperty.Sas, MNCProperty.Shopping -> MNCAppProperty.Sas
        else -> MNCAppProperty.Yahoo
    }
}

fun MNCProduct.getBasicPromotionWithLowestPrice(): MNCPromotion? {
    // A promotion with a null price counts as 0 here, so it wins the minimum; returns null when no
    // basic promotion exists.
    return promotions.filter { it.isBasicPromotion() }.minByOrNull { it.price ?: 0F }
}

val MNCProduct.firstCrossPromotion: MNCPromotion?
    get() = crossStorePromotions.firstOrNull { !it.isCrossPromotionWeightZero }

val MNCProduct.firstCrossPromotionWithWeightZero: MNCPromotion?
    get() = crossStorePromotions.firstOrNull { it.isCrossPromotionWeightZero }

/**
 * Returns 0 both when there are no promotions and when the first one has no price.
 */
fun MNCProduct.getFirstPromotionPrice(): Float = promotions.firstOrNull()?.price ?: 0F

val MNCProduct.productStatus: MNCProductStatus?
    get() = MNCProductStatus.values().firstOrNull { it.value == status?.uppercase(Locale.ENGLISH) }

val MNCProduct.promotionType: Int?
    get() = when {
        // Only the first promotion's rule type is read, and only when promotionPrice is positive.
        promotionPrice > 0 -> promotions.getOrNull(0)?.activityRules?.type
        else -> null
    }

fun MNCProduct.hasCampaign(): Boolean = campaigns.isNotEmpty()

fun MNCProduct.hasV3Promotion(): Boolean = options.contains("HAS_ACTIVITY")

val MNCProduct.isAuction: Boolean
    get() = property == MNCProperty.Auction

val MNCProduct.isFlashSale: Boolean
    get() {
        val promotionPrice = getFirstPromotionPrice()
        // A sale needs a real promotion price below the current price; 0 means no promotion.
        return promotionPrice > 0 && promotionPrice < currentPrice
    }

val MNCProduct.isLowPrice: Boolean
    get() = events.any { it.isLowPrice }

val MNCProduct.isMultiPrice: Boolean
    get() = minPrice > 0 && maxPrice > 0

/**
 * Lower-case key, unlike the upper-case key read by isV3PriceDown.
 */
val MNCProduct.isPriceDown: Boolean
    get() = options.contains("is_price_adjust")

val MNCProduct.isSas: Boolean
    get() = property == MNCProperty.Sas

val MNCProduct.isShopping: Boolean
    get() = property == MNCProperty.Shopping

val MNCProduct.isStore: Boolean
    get() = property == MNCProperty.Store

val MNCProduct.isUsed: Boolean
    get() = events.any { it.isUsedProduct && it.isActive }

val MNCProduct.isV3FlashSale: Boolean
    get() = options.contains("HAS_DISCOUNT")

val MNCProduct.isV3PriceDown: Boolean
    get() = options.contains("IS_PRICE_ADJUST")

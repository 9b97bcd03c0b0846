package com.yahoo.mobile.client.android.monocle.model

/**
 * Kinds of the 'other' page type
 */
enum class MNCOtherPageType {
    /**
     * Appending new kinds at the end keeps existing ordinals stable.
     */
    MerchantDd,
    MerchantDdSeeMore,
    VoucherDd,
    CampaignDd,
    PromotionDd,
    IntentDd,
    RelatedStoreDd,
    SmartCollectionDd,
    EventDd,
    CouponDd,
    GiftWithPurchaseDd
}

/*
 * String constants for coupon requests and results, grouped by prefix into coupon types, statuses,
 * owned-coupon filters, promotion types, a sort order and filter profiles. Being internal, they
 * are visible only inside this module.
 */
package com.yahoo.mobile.client.android.mcs.model

internal object MCSCouponConstant {
    const val COUPON_EXPAND_FIELD_ACQUIRE_STATUS = "acquireStatus"

    const val COUPON_TYPE_ACQUIRABLE = "ACQUIRABLE"
    const val COUPON_TYPE_HIDDEN_ACQUIRABLE = "HIDDEN_ACQUIRABLE"
    const val COUPON_TYPE_REWARD_ACQUIRABLE = "REWARD_ACQUIRABLE"
    const val COUPON_TYPE_RESTRICTED = "RESTRICTED"

    /**
     * This shares the value ACQUIRABLE with COUPON_TYPE_ACQUIRABLE, so the field being compared
     * decides which meaning a value has.
     */
    const val COUPON_STATUS_ACQUIRABLE = "ACQUIRABLE"
    const val COUPON_STATUS_REDEEMABLE = "REDEEMABLE"

    const val MY_COUPON_ALL = "ALL"
    const val MY_COUPON_NEVER_REDEEMED = "NEVER_REDEEMED"
    const val MY_COUPON_PARTIALLY_REDEEMED = "PARTIALLY_REDEEMED"
    const val MY_COUPON_TOTALLY_REDEEMED = "TOTALLY_REDEEMED"
    const val MY_COUPON_OUTDATED = "OUTDATED"
    const val MY_COUPON_PREDATED = "PREDATED"
    const val MY_COUPON_STOPPED = "STOPPED"
    const val MY_COUPON_DEACTIVATED = "DEACTIVATED"

    const val PROMOTION_TYPE_CP = "CP"
    const val PROMOTION_TYPE_PP = "PP"

    /**
     * Two comma-separated sort keys, each with its own sign prefix.
     */
    const val SORT_BY_REDEEM_END_TIMESTAMP = "-viewOrder,+redeemEndTs"

    const val COUPON_FILTER_PROFILE_SEARCH = "SEARCH"
    const val COUPON_FILTER_PROFILE_USER = "USER"
}

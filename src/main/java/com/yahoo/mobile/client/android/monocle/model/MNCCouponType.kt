package com.yahoo.mobile.client.android.monocle.model

/**
 * The valid coupon type
 */
enum class MNCCouponType(private val value: String) {
    /**
     *  Seller coupon
     */
    Seller("SELLER"),

    /**
     * Custom category coupon from the seller.
     */
    SellerCustomCategory("SELLER_CUSTOM_CATEGORY"),

    /**
     * Shipping coupon
     */
    Shipping("SHIPPING"),

    /**
     * Undefined
     */
    None("");

    /**
     * Matching ignores case, and a null, empty or unknown value falls back to None; None's empty
     * value also matches an empty input.
     */
    companion object {
        /**
         * Get [MNCCouponType] instance by input value.
         */
        fun fromValue(value: String?): MNCCouponType =
            values().firstOrNull { it.value.equals(value, ignoreCase = true) } ?: None
    }
}

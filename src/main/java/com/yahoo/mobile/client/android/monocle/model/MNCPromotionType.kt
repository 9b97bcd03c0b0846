/*
 * Maps promotion kinds to audience type strings; fromAudienceType matches only Basic and Cross,
 * ignoring case, and returns None for null, unknown or any other input.
 */
package com.yahoo.mobile.client.android.monocle.model

enum class MNCPromotionType(private val audienceType: String? = null) {
    None,
    Basic(audienceType = "BASIC_PROMO"),
    Cross(audienceType = "CROSS_PROMO"),
    RewardPoints,
    SingleReceiveEcoupon,
    ShipCode;

    companion object {
        fun fromAudienceType(value: String?): MNCPromotionType {
            return entries.find { it.audienceType?.equals(value, ignoreCase = true) == true } ?: None
        }
    }
}

/*
 * Pairs a coupon id with the outcome of an acquire attempt, and each outcome carries a numeric
 * priority.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

import com.google.gson.annotations.SerializedName

data class BizConnectCouponAcquireStatus(
    val couponId: String? = null,
    val status: Status? = null
) {

    /**
     * Priority does not follow declaration order: EXPIRED is 3 and LIMIT_EXCEEDED is 2, while
     * ALREADY_ACQUIRED and ACQUIRING share 1.
     */
    enum class Status(val priority: Int) {
        @SerializedName("OK")
        OK(0),

        @SerializedName("ALREADY_ACQUIRED")
        ALREADY_ACQUIRED(1),

        @SerializedName("EXPIRED")
        EXPIRED(3),

        @SerializedName("TOO_EARLY")
        TOO_EARLY(4),

        @SerializedName("LIMIT_EXCEEDED")
        LIMIT_EXCEEDED(2),

        ACQUIRING(1),

        ERROR(99)
    }
}

/*
 * Holds one coupon acquisition reply: a list of polling hint values and a status string.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.model

data class AcquireCouponResult(
        val pollingHints: List<Long>,
        val status: String
)

/*
 * Lists the states of a coupon acquisition and converts each one to the monocle library's dynamic
 * coupon status.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.model

import com.yahoo.mobile.client.android.monocle.model.MNCDynamicCoupon

/**
 * Coupon acquisition status
 */
enum class CouponGivenStatus {
    NA,
    PROCESSING,
    SUCCESS,
    FAIL;

    fun toMNCCouponState() : MNCDynamicCoupon.Status {
        return when (this) {
            // NA and FAIL both map to Available, so a failed attempt shows the coupon as
            // obtainable again.
            NA -> MNCDynamicCoupon.Status.Available
            PROCESSING -> MNCDynamicCoupon.Status.Processing
            SUCCESS -> MNCDynamicCoupon.Status.Given
            FAIL -> MNCDynamicCoupon.Status.Available
        }
    }
}

/*
 * Pairs a product and coupon title with a mutable status, which starts as None and can change
 * after creation.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * The model for dynamic coupon.
 */
@Parcelize
data class MNCDynamicCoupon(
    val productId: String,
    val couponTitle: String,
    var status: Status = Status.None
) : Parcelable {

    enum class Status { Available, Processing, Given, None }
}

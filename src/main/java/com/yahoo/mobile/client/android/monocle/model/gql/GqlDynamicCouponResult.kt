/*
 * Outcome fields of a dynamic coupon acquisition, each nullable and defaulting to null.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

data class GqlDynamicCouponResult(
    val userId: String? = null,
    val pollingHints: List<Int>? = null,
    val message: String? = null,
    val status: String? = null
)

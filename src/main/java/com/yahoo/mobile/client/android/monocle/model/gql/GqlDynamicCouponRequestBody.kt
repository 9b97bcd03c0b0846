/*
 * Immutable request body pairing a product id with a crumb; neither field may be null.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

data class GqlDynamicCouponRequestBody(
    val productId: String,
    val crumb: String
)

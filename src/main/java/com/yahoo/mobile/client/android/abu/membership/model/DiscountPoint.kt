/*
 * Holds point balances with the next expiry time kept as text.
 */
package com.yahoo.mobile.client.android.abu.membership.model

data class DiscountPoint(
    var nextExpiryTime: String,
    var pendingPoint: Int = 0,
    var point: Int = 0,
)

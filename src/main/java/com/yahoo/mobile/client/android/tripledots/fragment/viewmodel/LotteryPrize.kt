/*
 * Mutable prize entry whose name and quantity the editor changes in place.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

data class LotteryPrize(
    var name: String = "",
    var quantity: Int = 1
)

/*
 * Describes one lottery prize tier by order, quantity and reward name.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiLotteryRule(
    val order: Int? = null,
    val quantity: Int? = null,
    val rewardName: String? = null
)

package com.yahoo.mobile.client.android.abu.membership.model

/**
 * Pairs a redeem configuration with its current quantity; nothing here checks the quantity.
 */
data class Redeem(val redeemConfig: RedeemConfig, val currentQuantity: Int)

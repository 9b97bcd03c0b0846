package com.yahoo.mobile.client.android.mcs.ui

/**
 * Stock figures of a flash-sale product: how many pieces were offered and how many are left.
 */
data class FlashSellProgressBarInfo(
    val totalStockCount: Int,
    val inStockCount: Int
)

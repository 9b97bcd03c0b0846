package com.yahoo.mobile.client.android.mcs.ui

import android.content.Context

/**
 * Turns the stock figures of a flash-sale product into what its [RoundRectProgressBar] shows: the
 * sold share (0..1) as the fill and as a percentage text.
 */
class FlashSalesProgressBarInfoHelper(context: Context) {

    private val locale = context.resources.configuration.locales[0]

    /** The sold share, from 0 (nothing sold or no stock figures) to 1 (all sold). */
    fun getCurrentSaleProgressPercentage(info: FlashSellProgressBarInfo): Float {
        if (info.totalStockCount <= 0) return 0f
        val sold = (info.totalStockCount - info.inStockCount).coerceIn(0, info.totalStockCount)
        return sold.toFloat() / info.totalStockCount
    }

    fun getCurrentSaleProgressInfo(info: FlashSellProgressBarInfo): String =
        String.format(locale, "%d%%", (getCurrentSaleProgressPercentage(info) * 100).toInt())

    /** The bar is shown only when the product has stock figures. */
    fun shouldDisplayProgressBar(info: FlashSellProgressBarInfo): Boolean = info.totalStockCount > 0

    fun isSoldOut(info: FlashSellProgressBarInfo): Boolean =
        info.totalStockCount > 0 && info.inStockCount <= 0
}

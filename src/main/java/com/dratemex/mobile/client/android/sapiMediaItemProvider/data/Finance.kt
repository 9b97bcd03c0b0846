/*
 * Collects the symbols of deserialized stock tickers into a one-entry map keyed by KEY.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class Finance(
        @SerializedName("stockTickers")
        val stockTickers: List<StockTicker>? = emptyList()) {

    fun getStockStickers(): Map<String, List<String>> {
        val symbols = mutableListOf<String>()
        // Null tickers give KEY mapped to an empty list; two tickers give both symbols in list
        // order.
        stockTickers?.forEach { stockTickers -> symbols.add(stockTickers.symbol) }
        return mapOf(KEY to symbols)
    }

    companion object {
        const val KEY = "symbol"
    }
}

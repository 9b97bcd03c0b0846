/*
 * Holds one stock symbol parsed by Gson from the key "symbol"; if the key is absent, it stays
 * empty.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class StockTicker(
    @SerializedName("symbol")
    val symbol: String = ""
)

/*
 * Builds an ordered map of exchange rates from the inherited result object, keyed by currency
 * code, and exposes the codes as a lazily built list. Construction throws if exchangeRates is
 * missing, if any entry lacks its name, code or cashSellRate, or if a rate is not a decimal
 * number.
 */
package com.yahoo.mobile.client.android.home.everydayplus.model

import org.json.JSONObject
import java.math.BigDecimal

class CurrencyCard(rawId: String, jsonPayload: JSONObject) : EverydayCard(rawId, jsonPayload) {

    data class ExchangeRate(val name: String,
                            val code: String,
                            val rate: BigDecimal)

    val exchangeRateLinkedMap = LinkedHashMap<String, ExchangeRate>()

    /**
     * Computed on first access from the map filled in init, in insertion order. Later changes to
     * the map are not reflected.
     */
    val codeList: List<String> by lazy {
        val list = mutableListOf<String>()
        for ((_, rate) in exchangeRateLinkedMap) {
            list.add(rate.code)
        }
        list
    }

    override fun isValidData(): Boolean = exchangeRateLinkedMap.isNotEmpty()

    init {
        val exchangeRateArray = result.getJSONArray("exchangeRates")
        val size = exchangeRateArray.length()

        for (i in 0 until size) {
            val item = exchangeRateArray.getJSONObject(i)

            if (item != null) {
                val exchangeRate = ExchangeRate(item.getString("targetCurrencyZhHant"),
                                                item.getString("targetCurrency"),
                                                BigDecimal(item.getString("cashSellRate")))
                // A repeated code replaces the earlier rate but keeps that code's original
                // position in the map.
                exchangeRateLinkedMap[exchangeRate.code] = exchangeRate
            }
        }
    }
}

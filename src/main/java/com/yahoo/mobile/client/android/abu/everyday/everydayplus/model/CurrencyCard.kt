/*
 * Reads the exchangeRates array of the inherited result JSON into ExchangeRate entries keyed by
 * currency code, in input order; the card is valid only when at least one rate was read.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.model

import org.json.JSONObject
import java.math.BigDecimal

class CurrencyCard(rawId: String, jsonPayload: JSONObject) : EverydayCard(rawId, jsonPayload) {
    data class ExchangeRate(
        val name: String,
        val code: String,
        val rate: BigDecimal
    )

    val exchangeRateLinkedMap: LinkedHashMap<String, ExchangeRate> = LinkedHashMap()
    /**
     * Built on first access, so later changes to the map are not reflected.
     */
    val codeList: List<String> by lazy {
        exchangeRateLinkedMap.values.map { rate ->
            rate.code
        }
    }

    init {
        val resultArray = result.getJSONArray("exchangeRates")
        for (idx in 0 until resultArray.length()) {
            resultArray.getJSONObject(idx)?.run {
                val newExchangeRate = ExchangeRate(
                    getString("targetCurrencyZhHant"),
                    getString("targetCurrency"),
                    BigDecimal(getString("cashSellRate"))
                )
                // A repeated code replaces the rate but keeps its first position: USD, JPY, USD
                // yields codes [USD, JPY].
                exchangeRateLinkedMap[newExchangeRate.code] = newExchangeRate
            }
        }
    }

    override fun isValidData(): Boolean {
        return exchangeRateLinkedMap.isNotEmpty()
    }
}

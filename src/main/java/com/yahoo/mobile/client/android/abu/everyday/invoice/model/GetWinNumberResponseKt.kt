/*
 * Parses win-number JSON in three nested levels: the winnumber array into InvoiceWinNumbers
 * groups, each group's prizes array into InvoiceWinPrizeItem entries, and each prize's numbers
 * array into strings. A missing array at any level gives an empty list, and each level returns
 * read-only copies of what it built.
 */
@file:JvmName("GetWinNumberResponseKt")

package com.yahoo.mobile.client.android.abu.everyday.invoice.model

import org.json.JSONObject

fun JSONObject.toInvoiceWinNumberResponse(): GetWinNumberResponse {
    val list = mutableListOf<InvoiceWinNumbers>()
    // Entries that are not JSON objects are skipped, so a malformed element shortens the list
    // instead of failing the parse.
    optJSONArray(GetWinNumberResponse.KEY_WIN_NUMBER)?.let { winNumberArray ->
        for (index in 0 until winNumberArray.length()) {
            winNumberArray.optJSONObject(index)?.let {
                list.add(it.toInvoiceWinNumber())
            }
        }
    }
    return GetWinNumberResponse(list.toList(), getErrorObject())
}

private fun JSONObject.toInvoiceWinNumber(): InvoiceWinNumbers {
    val prizeList = mutableListOf<InvoiceWinPrizeItem>()
    optJSONArray(GetWinNumberResponse.KEY_PRIZE_PRIZES)?.let { prizeArray ->
        for (i in 0 until prizeArray.length()) {
            prizeArray.optJSONObject(i)!!.let {
                // Parses prize content
                prizeList.add(it.toInvoiceWinPrizeItem())
            }
        }
    }
    // id, period and title become null when their key is absent.
    return InvoiceWinNumbers(
        optString(GetWinNumberResponse.KEY_PRIZE_ID, null),
        optString(GetWinNumberResponse.KEY_PRIZE_PERIOD, null),
        optString(GetWinNumberResponse.KEY_PRIZE_TITLE, null),
        prizeList.toList()
    )
}

private fun JSONObject.toInvoiceWinPrizeItem(): InvoiceWinPrizeItem {
    val winNumbers = mutableListOf<String>()
    optJSONArray(GetWinNumberResponse.KEY_PRIZE_NUMBERS)?.let { numberArray ->
        for (i in 0 until numberArray.length()) {
            winNumbers.add(numberArray.optString(i))
        }
    }
    // money, name, rule and type become null when absent; the numbers keep the array's order.
    return InvoiceWinPrizeItem(
        optString(GetWinNumberResponse.KEY_PRIZE_MONEY, null),
        optString(GetWinNumberResponse.KEY_PRIZE_NAME, null),
        optString(GetWinNumberResponse.KEY_PRIZE_RULE, null),
        optString(GetWinNumberResponse.KEY_PRIZE_TYPE, null),
        winNumbers.toList()
    )
}

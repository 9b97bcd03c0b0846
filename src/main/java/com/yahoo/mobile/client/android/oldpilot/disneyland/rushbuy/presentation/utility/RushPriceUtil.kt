/*
 * Turns price text into whole-dollar Ints and turns Ints back into "$"-prefixed, comma-grouped
 * strings, with a masked variant built on top of getPriceString.
 */
package com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.utility

import java.math.RoundingMode
import java.text.DecimalFormat

object RushPriceUtil {

    fun getActualPrice(price: String): Int {
        return if (price.isNotEmpty()) {
            // Keeps only digits and dots, so "$1,299.00" becomes "1299.00" and the cut below
            // leaves 1299; any other fraction, such as "12.5", fails toIntOrNull and gives 0.
            var cleanedPrice = price.replace("[^\\d.]".toRegex(), "")
            if (cleanedPrice.contains(".0")) {
                cleanedPrice = cleanedPrice.substring(0, cleanedPrice.indexOf(".0"))
            }
            cleanedPrice.toIntOrNull() ?: 0
        } else {
            0
        }
    }

    fun getPresalePriceString(price: Int): String {
        return if (price < 10) {
            "$" + "X"
        } else {
            getPriceString(price).let {
                // Keeps "$" and the first digit, so 1299 gives "$1,299", which gives "$1,XXX";
                // below 10 there would be no digit left to mask, which is why the guard above
                // returns "$X".
                val (currency, integerValue) = it.substring(0, 2) to it.substring(2)
                val maskedValue = integerValue.replace("\\d".toRegex(), "X")
                currency + maskedValue
            }
        }
    }

    fun getPriceString(price: Int): String {
        return if (price <= 0) {
            "$0"
        } else {
            DecimalFormat("#,###").apply {
                roundingMode = RoundingMode.HALF_UP
            }.format(price).let {
                "$" + it
            }
        }
    }
}

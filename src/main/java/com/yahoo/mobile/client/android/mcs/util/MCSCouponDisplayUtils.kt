/*
 * Turns a coupon's discount rule into short display text. A percentage rule becomes the remaining
 * percent, passed to a string resource. A fixed rule becomes a "$"-prefixed amount with thousands
 * separators. A missing, unparsable or non-positive value gives an empty string.
 */
package com.yahoo.mobile.client.android.mcs.util

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.model.ECCoupon
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Handles the UI-specific business logic for displaying coupon information.
 */
object MCSCouponDisplayUtils {
    private const val EMPTY_STRING = ""

    /**
     * Keeps only digits and dots, cuts from the first ".0", then groups the digits; for example,
     * "NT$1,200.00" becomes "1200.00", then "1200", then "$1,200".
     */
    private fun getPriceText(str: String): String {
        val numStr = str.replace("[^\\d.]".toRegex(), "")
        return if (numStr.contains(".0")) {
            "$${getNumberStringWithComma(numStr.substring(0, numStr.indexOf(".0")))}"
        } else {
            "$${getNumberStringWithComma(numStr)}"
        }
    }

    private fun parseDecimalWithDefault(decimalNumber: String, defaultValue: Float) = try {
        decimalNumber.toFloat()
    } catch (ex: NumberFormatException) {
        defaultValue
    }

    fun getDiscountDisplayText(coupon: ECCoupon): String {
        if (coupon.discountRule == null) return EMPTY_STRING

        if (coupon.discountRule.type == ECCoupon.DiscountRuleType.PERCENTAGE_BASED) {
            val percentage = coupon.discountRule.percentage ?: return EMPTY_STRING
            parseDecimalWithDefault(percentage, 0.0F).run {
                if (this > 0) {
                    // Remaining percentage (at least 10), shortened to one digit when it is a multiple of 10
                    var percent = (100 - this.toInt()).let { if (it < 10) 10 else it }
                    // For example, a percentage of "20" gives 80 and then 8; "15" gives 85; "95"
                    // gives 5, which is raised to 10 and then becomes 1.
                    percent = if (percent % 10 == 0) percent / 10 else percent
                    return string(R.string.mcs_product_item_price_discount_text_format, percent)
                }
            }
        } else if (coupon.discountRule.type == ECCoupon.DiscountRuleType.FIXED_BASED) {
            val fixed = coupon.discountRule.fixed ?: return EMPTY_STRING
            // Fractions are dropped before formatting, so "50.9" shows as "$50". A zero or
            // unparsable amount falls through to the empty string.
            val priceOffAmount = parseDecimalWithDefault(fixed, 0.0F).toInt()
            if (priceOffAmount > 0) {
                return "${getPriceText(priceOffAmount.toString())}"
            }
        }

        return EMPTY_STRING
    }

    /**
     * Rounds half up to a whole number using the default locale's grouping symbols; for example,
     * "1234.5" gives "1,235" with a comma locale. Input that is not a number is returned
     * unchanged.
     */
    fun getNumberStringWithComma(str: String): String {
        val value = str.toDoubleOrNull()
        return if (value != null) {
            DecimalFormat("#,###").apply {
                roundingMode = RoundingMode.HALF_UP
            }.format(value)
        } else str
    }
}

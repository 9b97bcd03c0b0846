/*
 * Formats and parses prices, sales counts and other display text. getPrice(String) turns a numeric
 * string into comma-grouped digits with at most two fraction digits. getPrice(Double),
 * getUsedCarPrice and getMultiplePriceWithCommas all route through it. The remaining helpers pull
 * a merchant id from a URL's tail, strip input down to a number, fill filter labels from string
 * resources and the theme's price unit, and wrap UTF-8 URL encoding.
 */
package com.yahoo.mobile.client.android.monocle.util

import android.content.Context
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.Log
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import java.io.UnsupportedEncodingException
import java.math.RoundingMode
import java.net.URLDecoder
import java.net.URLEncoder
import java.text.DecimalFormat
import kotlin.jvm.JvmStatic
import kotlin.math.abs

object StringUtils {

    /**
     * To prevent number confusions to users.
     * 1 > "$1"
     * 1.0 > "$1"
     * 1.1 > "$1.1"
     * 1.11 > "$1.11"
     * 1.111 > "$1.12"
     */
    private const val MAX_FRACTION_DIGITS = 2
    private val TAG = "StringUtils"

    /**
     * Each pattern is anchored to the end of the URL and captures the id as group 2, so
     * "...?sub=123" yields "123".
     */
    private const val PATTERN_REGEX_MERCHANT_STYLE1 = "(sub=([\\d]*))$"
    private const val PATTERN_REGEX_MERCHANT_STYLE2 = "(\\/ystore\\/([\\w]*))$"
    private const val PATTERN_REGEX_MERCHANT_STYLE3 = "(\\/store\\/([\\w]*))$"

    /**
     * Counts below minSalesCountToShow give null. Larger counts are rounded down to a bucket: 2345
     * gives ">2000", 2678 gives ">2500" and 15000 gives ">1.5萬". With a minimum above 50, the
     * 50..99 bucket starts at that minimum, and values under 50 that pass the minimum fall through
     * to null.
     */
    fun getSalesCountString(salesCount: Int, minSalesCountToShow: Int = 50): String? {
        val salesCountStringValue = when {
            (salesCount < minSalesCountToShow) -> null
            (salesCount in 50..99) -> ">50"
            (salesCount in 100..999) -> {
                ">${salesCount / 100}00"
            }
            (salesCount in 1000..9999) -> {
                // The remainder picks the half step, so 1999 leaves 999 and gives ">1500".
                val haveDot = (salesCount % 1000) >= 500
                ">${salesCount / 1000}${if (haveDot) "5" else "0"}00"
            }
            (salesCount >= 10000) -> {
                // Same half step in ten-thousands, so 25000 and 29999 both give ">2.5萬".
                val haveDot = (salesCount % 10000) >= 5000
                ">${salesCount / 10000}${if (haveDot) ".5" else ""}萬"
            }
            else -> null
        }
        return salesCountStringValue
    }

    internal fun getPrice(str: String, showDollarSign: Boolean = true): String {
        var priceText = if (str.endsWith(".0")) {
            val priceIntString = str.substring(0, str.length - 2)
            val doublePriceValue = priceIntString.toDouble()
            getNumberStringWithComma(doublePriceValue)
        } else if (str.contains(".")) {
            val doublePriceValue = str.toDouble()
            getOneDecimalNumberStringWithComma(doublePriceValue)
        } else {
            getNumberStringWithComma(str.toDouble())
        }
        if (showDollarSign) priceText = "$" + priceText;
        return priceText
    }

    /**
     * The pattern allows two fraction digits and drops trailing zeros. Only when there are more
     * than two does rounding switch to UP, away from zero, so 1.111 becomes "1.12"; otherwise
     * DecimalFormat's default HALF_EVEN applies.
     */
    private fun getOneDecimalNumberStringWithComma(number: Double): String {
        val df = DecimalFormat("#,###.##")
        if(getFractionDigits(number) > MAX_FRACTION_DIGITS) {
            df.roundingMode = RoundingMode.UP
        }
        return df.format(number)
    }

    @JvmStatic
    fun getNumberStringWithComma(number: Double): String {
        val df = DecimalFormat("#,###")
        return df.format(number)
    }

    /**
     * Counts the characters after the point in the absolute value's toString, so 1.111 gives 3 and
     * 2.5 gives 1.
     */
    private fun getFractionDigits(number: Double): Int {
        var fractionDigits = 0;
        val numStr = abs(number).toString()
        if (numStr.contains(".")) fractionDigits = (numStr.length - numStr.indexOf(".") -1 )
        return fractionDigits
    }

    @JvmStatic
    fun getPrice(price: Double, showDollarSign: Boolean = true): String {
        if (price <= 0) {
            return ""
        }
        val priceString = try {
            price.toString()
        } catch (e: ArrayIndexOutOfBoundsException) {
            Log.e("StringUtils", "$price fail to covert double to String format. [Exception]:$e")
            return ""
        }
        return getPrice(priceString, showDollarSign)
    }

    /**
     * Whole thousands from 10000 upward are shown in ten-thousand units via
     * ymnc_item_price_ten_thousands: 25000 passes "2.5", without a dollar sign, into that
     * resource. 12500 and 9000 keep the plain dollar format.
     */
    internal fun getUsedCarPrice(price: Double): String {
        if (price < 10000 || price % 1000 != 0.0) {
            return getPrice(price)
        }

        val valueStr = getPrice(price / 10000, false).takeIf { it.isNotEmpty() }
        return valueStr?.let { string(R.string.ymnc_item_price_ten_thousands, it) } ?: ""
    }

    @JvmStatic
    @Suppress("unused")
    fun getMultiplePriceWithCommas(strInput: String): String {
        var str = strInput
        if (str.isEmpty()) {
            return ""
        }
        try {
            val convertedStr = str.replace("[^$0-9]".toRegex(), " ").trim()
            val stringArray = convertedStr.split(" ")
            for (string in stringArray) {
                if (string.isEmpty()) {
                    continue
                }
                if (string.startsWith("\$")) {
                    val number = string.substring(startIndex = 1)
                    str = str.replace(string, getPrice(number))
                }
            }
        } catch (e: RuntimeException) {
            Log.e(TAG, "error while call getMultiplePriceWithCommas() : " + e.message)
            return strInput
        }

        return str
    }

    @Suppress("unused")
    internal fun getStyledString(text: String, styledText: String, styleSpan: StyleSpan): SpannableString {
        val spanText = SpannableString(text)
        val startIndex = spanText.indexOf(styledText)
        if (startIndex != -1) {
            spanText.setSpan(styleSpan, startIndex, startIndex + styledText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spanText
    }


    @JvmStatic
    fun equals(str1: String?, str2: String?): Boolean {
        return str1 == str2
    }

    @JvmStatic
    fun getMerchantIdFromUrl(url:String?) : String? {
       if (url == null) return null
       // The patterns are tried in order and group 2 of the first match is returned, so
       // ".../ystore/abc" gives "abc". A URL ending in "sub=" matches with an empty capture and
       // returns "" without trying the later patterns.
       return listOf(PATTERN_REGEX_MERCHANT_STYLE1,PATTERN_REGEX_MERCHANT_STYLE2,PATTERN_REGEX_MERCHANT_STYLE3).firstNotNullOfOrNull { it.toRegex().find(url)?.groupValues?.getOrNull(2) }


    }

    /**
     * Intended to parse user input which may contain unnecessary mark to make sure number radix is 10.
     */
    internal fun parseInputPrice(s: String): Int {
        // Keeps digits, '.' and '-', then truncates toward zero: "$1,299.9" gives 1299. Input with
        // no number, or with several dots such as "1.2.3", gives 0.
        return s.replace("[^0-9.-]".toRegex(), "").toFloatOrNull()?.toInt() ?: 0
    }

    internal fun parsePrice(s: String): Float {
        // Only '$' and ',' are removed, so "$1,299.5" gives 1299.5f and any other leftover
        // character gives 0f.
        return s.replace("[$,]+".toRegex(),"").toFloatOrNull() ?: 0f
    }

    @JvmStatic
    fun decodeHtmlText(str: String?) = if (str.isNullOrEmpty()) str else Html.fromHtml(str).toString()

    /**
     * The three filter labels differ only in their string resource, and each is filled with the
     * price and the theme's price unit.
     */
    @JvmStatic
    fun getFilterPriceUnder(context: Context, price: Int) : String {
        return string(
                R.string.ymnc_filter_price_under,
                price,
                getPriceUnit(context))
    }

    @JvmStatic
    fun getFilterPrice(context: Context, price: Int) : String {
        return string(
                R.string.ymnc_filter_price,
                price,
                getPriceUnit(context))
    }

    @JvmStatic
    fun getFilterPriceStart(context: Context, price: Int) : String {
        return string(
                R.string.ymnc_filter_price_start,
                price,
                getPriceUnit(context))
    }

    private fun getPriceUnit(context: Context): String {
        // The unit is read from the ymncPriceUnit theme attribute, so it follows the theme of the
        // given context.
        return context.getStyledAttrs().getString(R.attr.ymncPriceUnit).toString()
    }

    @JvmStatic
    fun urlEncode(planText: String?): String {
        try {
            return URLEncoder.encode(planText ?: "", "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            Log.e(TAG, "urlEncode error : " + e.message)
        }

        // This empty result is reached only after the encoding lookup throws.
        return ""
    }

    @JvmStatic
    fun urlDecode(encodedString: String?): String {
        try {
            return URLDecoder.decode(encodedString ?: "", "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            Log.e(TAG, "urlDecode error : " + e.message)
        }

        return ""
    }

    @JvmStatic
    fun getStringWithComma(list: List<*>?): String {
        // Elements are joined with commas and no spaces using toString, so null elements appear as
        // "null" and a null list gives "".
        return list?.joinToString(",") ?: ""
    }

    /**
     * 12345 becomes "12,345" before it is placed into ymnc_search_product_number.
     */
    internal fun Int.formatProductCount(): String {
        val numberStringWithComma = getNumberStringWithComma(toDouble())
        return string(R.string.ymnc_search_product_number,  numberStringWithComma)
    }
}

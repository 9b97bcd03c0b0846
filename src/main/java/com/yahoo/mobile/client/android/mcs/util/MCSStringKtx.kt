/*
 * Formats text for display: styling the first match of a substring, URL-decoding with fallback,
 * and writing dollar amounts with thousands separators. getMultiplePriceWithCommas finds each
 * $-amount in a text and swaps it for toPresentationPrice's output, which strips non-numeric
 * characters and formats through DecimalFormat.
 */
package com.yahoo.mobile.client.android.mcs.util

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.CharacterStyle
import java.math.RoundingMode
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.text.DecimalFormat

private fun getNumberStringWithComma(input: String): String {
    return getNumberStringWithComma(input.toDouble())
}

/**
 * "#,###" allows no fraction digits, so HALF_UP rounds to a whole number using the default
 * locale's grouping separator: 1234.5 gives "1,235".
 */
private fun getNumberStringWithComma(number: Double): String {
    val numberFormat = DecimalFormat("#,###")
    numberFormat.roundingMode = RoundingMode.HALF_UP
    return numberFormat.format(number)
}

/**
 *
 * @param subString String
 * @param styles Array<CharacterStyle>
 * @return SpannableStringBuilder?
 */
fun String.applyMultipleSpan(subString: String, styles: Array<CharacterStyle>): SpannableStringBuilder? {
    // fallback: return a SpannableStringBuilder holding the plain string
    if (this.isEmpty() || subString.isEmpty() || styles.isEmpty()) {
        return SpannableStringBuilder(this)
    }

    val spannableString = SpannableStringBuilder()
    // Only the first occurrence is styled.
    val startPosition = this.indexOf(subString)

    if (startPosition < 0) return SpannableStringBuilder(this)

    val endPosition = startPosition + subString.length
    // The first segment starts at index 0, so indices taken from the full string still fit. In
    // "Buy now" with "now", the span covers 4 to 7.
    val firstStringSegment = this.substring(0, endPosition)

    val firstSpannableString = SpannableStringBuilder(firstStringSegment).apply {
        styles.forEach {
            setSpan(
                it,
                startPosition,
                endPosition,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }

    spannableString.append(firstSpannableString)

    val secondStringSegment = this.substring(endPosition, this.length)

    return spannableString.append(secondStringSegment)
}

/**
 *
 * @return String
 */
fun String.decode(): String {
    try {
        // '+' decodes to a space. A malformed escape such as "%zz" throws, and the catch returns
        // the string unchanged.
        return URLDecoder.decode(this, StandardCharsets.UTF_8.name())
    } catch (e: Exception) {
    }

    return this
}

/**
 *
 * @param input String?
 * @return String?
 */
fun getMultiplePriceWithCommas(input: String?): String? {
    if (input.isNullOrEmpty()) {
        return ""
    }

    // A NumberFormatException from a token like "1.2.3" lands in the catch, so the input is
    // returned as given.
    try {
        var output = input
        // Everything but '$' and digits becomes a space. In "from $1200 to $35" the token "$1200"
        // is replaced by "$1,200"; a lone "$" or a token without a leading '$' is skipped.
        val array = input.replace("[^\$\\d]".toRegex(), " ").trim().split(" ")

        array.forEach {
            if (it.length > 1 && it.startsWith("$")) {
                val price = it.substring(1).toPresentationPrice()
                output = output?.replace(it, price)
            }
        }

        return output
    } catch (e: RuntimeException) {
    }

    return input
}

/**
 *
 * @receiver String
 * @return String
 */
fun String?.toPresentationPrice(): String {
    // Null or empty input becomes "0", giving "$0"; otherwise only digits and dots survive.
    val pureNumeric = this.takeIf { !it.isNullOrEmpty() }?.replace("[^\\d.]".toRegex(), "") ?: "0"
    return when {
        // Cuts at the first ".0", so "1200.00" gives "$1,200", while "12.5" keeps its fraction and
        // rounds to "$13".
        pureNumeric.contains(".0") -> {
            val subString = pureNumeric.substring(0, pureNumeric.indexOf(".0"))
            "$" + getNumberStringWithComma(subString)
        }
        else -> "$" + getNumberStringWithComma(pureNumeric)
    }
}

/*
 * Finds marked spans in text. parseTokens returns the contents of each {{...}} pair, and
 * parseSymbolRange maps each symbol-prefixed word to its character range. format and
 * getTokenWithoutSymbol turn a token back into display text.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.model.TDSTextToken
import kotlin.ranges.IntRange

class TDSStyledTokenFormat {

    companion object {
        const val DEFAULT_STYLE = "symbol"
        const val TOKEN_REGEX_PATTERN = "\\{\\{(.*?)\\}\\}"
        const val DEFAULT_SYMBOL = "$"
        const val DEFAULT_SYMBOL_REGEX_PATTERN = "\\$(.*?)\\s"
    }

    fun parseSymbolRange(text: String?, symbol: String? = null): Map<String, IntRange> {
        // A custom symbol takes the place of "$" after the backslash, e.g. "#" gives the pattern
        // \#(.*?)\s.
        val symbolRegexPattern = if (symbol.isNullOrEmpty()) DEFAULT_SYMBOL_REGEX_PATTERN
        else DEFAULT_SYMBOL_REGEX_PATTERN.replace(DEFAULT_SYMBOL, symbol)

        // Group 0 includes the symbol and the whitespace after the word: "pay $abc now" gives key
        // "$abc " with range 4..8. A word at the very end with no whitespace after it is not
        // matched. If the same text repeats, toMap keeps the last range.
        return Regex(symbolRegexPattern).findAll(text ?: "")
            .map {
                requireNotNull(it.groups[0]?.value) to
                        requireNotNull(it.groups[0]?.range)
            }.toMap()
    }

    fun parseTokens(text: String?): List<TDSTextToken> {
        if (text.isNullOrEmpty()) {
            return emptyList()
        }

        // The lazy match takes the shortest content, so "{{a}} and {{b}}" yields the tokens a and
        // b, each with the default style.
        return Regex(TOKEN_REGEX_PATTERN).findAll(text).map {
            TDSTextToken(
                token = it.groupValues[1],
                style = DEFAULT_STYLE
            )
        }.toList()
    }

    fun format(value: String?): String {
        return string(R.string.tds_style_text_token_format, value)
    }

    fun getTokenWithoutSymbol(token: String, symbol: String): String {
        return token.replace(symbol, "").trim()
    }
}

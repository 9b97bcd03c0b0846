/*
 * Lists the VAST macro placeholders and swaps them in a string using one combined regex, built
 * once when the companion is initialised.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider

import com.dratemex.mobile.client.android.InternalApi

@InternalApi
internal enum class VastMacros(val macro: String) {
    ERROR("[ERROR]"),
    ASSETURI("[ASSETURI]"),
    CONTENTPLAYHEAD("[CONTENTPLAYHEAD]"),
    CACHEBUSTING("[CACHEBUSTING]");

    @InternalApi
    companion object {
        /**
         * The brackets are escaped so each macro matches literally rather than as a character
         * class. The escaped macros are joined with "|", giving
         * \[ERROR\]|\[ASSETURI\]|\[CONTENTPLAYHEAD\]|\[CACHEBUSTING\].
         */
        private fun createRegexMatchingPattern(): String =
            values().map { it.macro.replace("[", "\\[").replace("]", "\\]") }
                .joinToString(separator = "|")

        val regex = createRegexMatchingPattern().toRegex()

        /**
         * Each match is looked up by its full bracketed token, for example "[ERROR]". A token
         * missing from replacements is left unchanged.
         */
        fun replaceMacros(input: String, replacements: Map<String, String>): String =
            regex.replace(input) { replacements.getOrElse(it.value) { it.value } }
    }
}

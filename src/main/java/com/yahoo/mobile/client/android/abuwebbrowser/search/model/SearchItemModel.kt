/*
 * Wraps a configured search engine, a click listener and a list position. It answers URL questions
 * for that engine: whether a URL is one of its search pages, and which keyword a URL carries.
 * Clicking hands the model itself to the listener.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.search.model

import android.content.Context
import com.yahoo.mobile.client.android.abuwebbrowser.config.SearchEngine
import java.util.regex.Pattern

data class SearchItemModel (
    private val searchEngine: SearchEngine,
    private val listener: OnClickedListener,
    val index: Int
) {
    interface OnClickedListener {
        fun onClick(model: SearchItemModel)
    }

    // Returns the first group of the last match, or null when nothing matches.
    private fun find(url: String, pattern: Pattern): String? {
        // The loop keeps overwriting the result, so the last match wins. For example, "q=([^&]*)"
        // on "?q=a&q=b" yields "b".
        val matcher = pattern.matcher(url)
        var result: String? = null
        while (matcher.find()) {
            result = matcher.group(1)
        }
        return result
    }

    fun findKeyword(url: String): String {
        // The parse patterns are tried in order, and the first non-empty capture is returned. When
        // none yields one, the result is an empty string.
        searchEngine.keywordParsePatterns.forEach { pattern ->
            val result = find(url, pattern.toPattern())
            if (result != null && !result.isEmpty()) {
                return result
            }
        }
        return ""
    }

    fun getDisplayName(): String {
        return searchEngine.name
    }

    fun getIconUrl(): String {
        return searchEngine.icon
    }

    fun getSearchUrl(): String {
        return searchEngine.url
    }

    fun isSearchUrl(url: String): Boolean {
        // This returns true at the first matching pattern, and false when no pattern matches or
        // the list is empty.
        searchEngine.searchUrlPatterns.forEach { pattern ->
            if (pattern.matches(url)) {
                return true
            }
        }
        return false
    }

    fun isYahooSearch(): Boolean {
        return searchEngine.id == "yahoo"
    }

    fun onClicked(context: Context) {
        listener.onClick(this)
    }

    fun pstaIdForI13n(): String {
        return searchEngine.id
    }

    companion object {
        val TAG: String = "ShortcutItemModel"
    }
}

/*
 * Keys for a search keyword and an engine URL template, plus the keyword placeholder token.
 */
package com.yahoo.mobile.client.android.abuwebbrowser

/**
 * Constants for browser
 */
object BrowserConstant {
    const val EXTRA_SEARCH_KEYWORD = "search_keyword"
    const val EXTRA_SEARCH_ENGINE_URL_TEMPLATE = "search_engine_url_template"
    const val QUERY_REPLACE_PATTERN = "{{keyword}}"
}

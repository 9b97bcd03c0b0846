package com.yahoo.mobile.client.android.abuwebbrowser.config

/**
 * Class to wrap config for search engine
 *
 * @constructor Create a wrapped search engine config
 */
data class SearchEngine(
    val id: String,
    val name: String,
    val url: String,
    val icon: String,
    val searchUrlPatterns: List<Regex>,
    val keywordParsePatterns: List<Regex>
)

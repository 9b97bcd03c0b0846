package com.yahoo.mobile.client.android.abuwebbrowser.config

import com.yahoo.mobile.client.android.abu.core.utils.map
import com.yahoo.mobile.client.android.abu.core.utils.mapStringItem

import org.json.JSONArray
import org.json.JSONObject

/**
 * class to wrap all the config for searching engine, search dropdown
 *
 * @property engineList the list of search engine
 * @property searchDDWhiteList the search dropdown white list
 * @property searchDDTokenColors the color settings in the search dropdown
 * @constructor Create a wrapped search engine config
 */
class SearchConfig(
    searchEnginesJsonArray: JSONArray?,
    val searchDDWhiteList: JSONObject?,
    val searchDDTokenColors: JSONObject?
) {
    /**
     * A null engine array yields an empty list, never null.
     */
    val engineList: List<SearchEngine> = searchEnginesJsonArray?.map {
        it.toSearchEngine()
    } ?: emptyList()
}

/**
 * Missing string fields become empty strings and missing pattern arrays become empty lists. Each
 * pattern string is compiled as a Regex, so an invalid pattern throws while the config is parsed.
 */
fun JSONObject.toSearchEngine(): SearchEngine {
    return SearchEngine(
        id = optString("id", ""),
        name = optString("name", ""),
        url = optString("url", ""),
        icon = optString("icon", ""),
        searchUrlPatterns = optJSONArray("search_url")?.mapStringItem {
            it.toRegex()
        } ?: emptyList(),
        keywordParsePatterns = optJSONArray("keyword_parse")?.mapStringItem { it.toRegex() }
            ?: emptyList()
    )
}

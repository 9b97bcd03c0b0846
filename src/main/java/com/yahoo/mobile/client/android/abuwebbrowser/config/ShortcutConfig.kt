/*
 * Parses two optional JSON arrays into the default and trending shortcut lists once, when the
 * object is constructed.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.config

import com.yahoo.mobile.client.android.abu.core.utils.map
import org.json.JSONArray

class ShortcutConfig(shortcutDefaultJsonArray: JSONArray?, shortcutTrendingJSONArray: JSONArray?) {

    val defaultList: List<Shortcut>
    val trendingList: List<Shortcut>

    init {
        // A null array gives an empty list instead of failing.
        defaultList = shortcutDefaultJsonArray?.map { it.toShortcut() } ?: listOf()
        trendingList = shortcutTrendingJSONArray?.map { it.toShortcut() } ?: listOf()
    }
}

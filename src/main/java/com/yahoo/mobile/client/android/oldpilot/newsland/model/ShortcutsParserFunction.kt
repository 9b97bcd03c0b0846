package com.yahoo.mobile.client.android.oldpilot.newsland.model

import com.yahoo.mobile.client.android.abu.common.utils.mapSafely
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem

import org.json.JSONObject

/**
 * Shortcuts parser wrapper class
 * This class is used to parse shortcuts data from JSONObject
 */
internal class ShortcutsParserFunction {
    /**
     * Parse from JSONObject to StreamAdapterItem list
     */
    suspend operator fun invoke(json: JSONObject): List<StreamAdapterItem> {
        // Extract data.shortcuts array and parse each entry into a shortcut item
        val shortcutsArray = json.optJSONObject("data")?.optJSONArray("shortcuts")
        val shortcutsList = shortcutsArray?.mapSafely { parseShortcutItem(it) }
            ?.filter { it.title.isNotEmpty() && it.linkUrl.isNotEmpty() } // Drop shortcuts without a title or link
        // No Shortcuts item is emitted when the array is missing or every entry was filtered out.
        return if (shortcutsList.isNullOrEmpty()) {
            emptyList()
        } else {
            listOf(StreamAdapterItem.Shortcuts(shortcutsList))
        }
    }

    companion object {
        /**
         * Parse Shortcuts.Item from JSONObject
         */
        internal fun parseShortcutItem(json: JSONObject): StreamAdapterItem.Shortcuts.Item {
            // Missing keys become empty strings instead of null, which lets the caller's filter
            // treat absent and empty values the same way.
            val title = json.optString("title", "")
            val link = json.optString("link", "")
            return StreamAdapterItem.Shortcuts.Item(title, link)
        }
    }
}

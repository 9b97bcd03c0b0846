/*
 * Parses a suggestion response into SearchHintData rows. toSearchHintList reads the query q and
 * the results array r, then parseSearchHintData maps each result and gives every row q as its key.
 */
@file:JvmName("SearchHintDataKt")

package com.yahoo.mobile.client.android.newsearch.hint

import com.yahoo.mobile.client.android.abu.common.utils.mapNotNullSafely
import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable
import org.json.JSONObject

fun JSONObject.toSearchHintList(): List<SearchHintData> {
    val key = optStringNullable("q") ?: return emptyList()
    val results = optJSONArray("r") ?: return emptyList()

    return results.mapNotNullSafely { result ->
        parseSearchHintData(key, result)
    }
}

private fun parseSearchHintData(key: String, result: JSONObject): SearchHintData? {
    // Compares d.subdn or d.dn with the enum values in declaration order and defaults to LOCAL.
    // For example, subdn weather with dn local gives LOCAL, because LOCAL is checked first.
    val hintType =
        SearchHintType.entries.find { it.value == result.optJSONObject("d")?.optStringNullable("subdn") || it.value == result.optJSONObject("d")?.optStringNullable("dn") } ?: SearchHintType.LOCAL
    val imageUrl =
        result.optJSONObject("fd")?.optStringNullable("img_url") ?: result.optJSONObject("fd")
            ?.optStringNullable("imageUrl")
    val subtitle =
        result.optJSONObject("fd")?.optStringNullable("subtitle") ?: result.optJSONObject("fd")
            ?.optStringNullable("title")
    val meta = if (hintType == SearchHintType.FINANCE) {
        // Finance rows without fd get no meta, while missing price or change fields still produce
        // map entries through optString defaults.
        result.optJSONObject("fd")?.let { fd ->
            mapOf(
                SEARCH_HINT_TYPE_META_KEY_PRICE to fd.optString("price"),
                SEARCH_HINT_TYPE_META_KEY_CHANGE to fd.optString("change"),
                SEARCH_HINT_TYPE_META_KEY_CHANGE_PCT to fd.optString("change_pct"),
            )
        }
    } else null

    return SearchHintData(
        type = hintType,
        key = key,
        title = result.optStringNullable("k") ?: return null,
        subtitle = subtitle,
        imageUrl = imageUrl,
        meta = meta,
    )
}

const val SEARCH_HINT_TYPE_META_KEY_PRICE = "price"
const val SEARCH_HINT_TYPE_META_KEY_CHANGE = "change"
const val SEARCH_HINT_TYPE_META_KEY_CHANGE_PCT = "change_pct"

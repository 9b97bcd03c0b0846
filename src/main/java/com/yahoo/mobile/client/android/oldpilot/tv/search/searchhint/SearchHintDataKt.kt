/*
 * Parses a suggestion response: each entry of gossip.results becomes a SearchHintData that pairs
 * the response's qry with that entry's key, and a missing gossip object or results array yields an
 * empty list.
 */
@file:JvmName("SearchHintDataKt")

package com.yahoo.mobile.client.android.oldpilot.tv.search.searchhint

import com.yahoo.mobile.client.android.abu.common.utils.map
import org.json.JSONObject

fun JSONObject.toSearchHintList(): List<SearchHintData> {
    return optJSONObject("gossip")?.let {
        it.optJSONArray("results")?.let { array ->
            val keyword = it.optString("qry")
            return array.map { item -> SearchHintData(keyword, item.optString("key")) }
        }
    } ?: emptyList()
}

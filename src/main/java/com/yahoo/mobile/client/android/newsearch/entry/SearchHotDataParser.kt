/*
 * Turns a trending-search JSON response into a flat display list: a header row giving the minutes
 * since the data was updated, then one keyword row per usable entry. toSearchHotDataList walks the
 * nested response path and passes each array element to parseSearchHotKeyword.
 */
@file:JvmName("SearchHotDataKt")

package com.yahoo.mobile.client.android.newsearch.entry

import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.utils.mapNotNullSafely
import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable
import com.yahoo.mobile.client.android.abuwebbrowser.R
import org.json.JSONObject
import java.util.concurrent.TimeUnit

fun JSONObject.toSearchHotDataList(
    currentTime: Long = System.currentTimeMillis() / 1000,
): List<SearchHotData> {
    val searchHotResult = optJSONObject("response")?.optJSONObject("search")
        ?.optJSONObject("results")?.optJSONObject("trending.now")

    val searchHotResultData = searchHotResult?.optJSONArray("data") ?: return emptyList()

    // If meta.update_time is missing, the clock is read again here, so with the default
    // currentTime the header shows 1 minute.
    val lastestUpdateTime = optJSONObject("response")?.optJSONObject("search")
        ?.optJSONObject("results")?.optJSONObject("trending.now")?.optJSONObject("meta")
        ?.optLong("update_time") ?: (System.currentTimeMillis() / 1000)

    // Both timestamps are in seconds
    val updateMinute = TimeUnit.SECONDS.toMinutes(currentTime - lastestUpdateTime) + 1

    val hotKeywords = searchHotResultData.mapNotNullSafely { parseSearchHotKeyword(it) }

    val hotDataHeader =
        SearchHotDataHeader(CommonModule.application.getString(R.string.searchland_hot_header), updateMinute)

    // The header is emitted only when at least one keyword was parsed.
    return if (hotKeywords.isEmpty()) {
        emptyList()
    } else {
        listOf(hotDataHeader) + hotKeywords
    }
}

private fun parseSearchHotKeyword(
    data: JSONObject,
): SearchHotDataKeyword? {
    // Entries without search_term return null and are left out; a missing hot or level_up reads as
    // 0.
    val searchTerm = data.optStringNullable("search_term") ?: return null
    val hot = data.optInt("hot")
    val levelUp = data.optInt("level_up")
    return SearchHotDataKeyword(searchTerm, hot, levelUp)
}

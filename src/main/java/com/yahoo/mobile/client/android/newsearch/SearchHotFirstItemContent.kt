package com.yahoo.mobile.client.android.newsearch

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.yahoo.mobile.client.android.newsearch.entry.SearchHotDataKeyword

/**
 * Shows a right-side hot row whose displayed rank comes from matching mainText in firstList.
 */
class SearchHotFirstItemContent(
    private val items: List<SearchHotDataKeyword>,
    private val firstList: List<SearchHotDataKeyword>,
    private val onHotItemClick: (SearchHotDataKeyword) -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Stays -1 when no match exists, so the displayed rank becomes 0.
        var rank = -1
        val keywordData: SearchHotDataKeyword = items[index]

        // Rank is the first position in the first list with the same main text
        for ((position, searchHotDataKeyword) in firstList.withIndex()) {
            // Duplicate main texts all take the earliest position.
            if (searchHotDataKeyword.mainText == keywordData.mainText) {
                rank = position
                break
            }
        }
        // Rank is one-based: position 0 displays as 1.
        SingleSearchHotRow(
            index = rank + 1,
            keyword = keywordData,
            // The left column is the top one: a right-side row is not.
            isTop = false,
            onClick = { onHotItemClick(keywordData) }
        )
    }

}

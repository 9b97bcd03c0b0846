/*
 * Draws one second-list hot keyword as a ranked row, taking it from items by index and sending its
 * clicks to onHotItemClick.
 */
package com.yahoo.mobile.client.android.newsearch

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.yahoo.mobile.client.android.newsearch.entry.SearchHotDataKeyword

class SearchHotSecondItemContent(
    private val items: List<SearchHotDataKeyword>,
    private val firstList: List<SearchHotDataKeyword>,
    private val secondList: List<SearchHotDataKeyword>,
    private val onHotItemClick: (SearchHotDataKeyword) -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        var rank = -1
        val keywordData: SearchHotDataKeyword = items[index]
        val firstListSize = firstList.size

        // Second-column ranks continue after the entries of the first list
        for ((position, searchHotDataKeyword) in secondList.withIndex()) {
            // Only the first entry with equal mainText counts. Example: five firstList entries and
            // a match at position 2 give index 5 + 2 + 1 = 8, while no match leaves rank at -1,
            // giving 5.
            if (searchHotDataKeyword.mainText == keywordData.mainText) {
                rank = position
                break
            }
        }
        SingleSearchHotRow(
            index = firstListSize + rank + 1,
            keyword = keywordData,
            // The left column is the top one: a right-side row is not.
            isTop = true,
            onClick = { onHotItemClick(keywordData) }
        )
    }

}

/*
 * Draws one search-hint entry of a lazy list by index: the hint is fetched from items and shown
 * through SingleHintRow, which sends clicks to onItemClick and submit to onCopyClick, followed by
 * a half-dp divider.
 */
package com.yahoo.mobile.client.android.newsearch

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperTheme
import com.yahoo.mobile.client.android.newsearch.hint.SearchHintData

class SearchHintItemContent(
    private val items: List<SearchHintData>,
    private val onItemClick: (SearchHintData) -> Unit,
    private val onCopyClick: (SearchHintData) -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or this lookup throws.
        val data = items[index]

        SingleHintRow(
            data = data,
            onClick = { onItemClick(data) },
            onSubmit = { onCopyClick(data) }
        )
        HorizontalDivider(
            thickness = 0.5.dp, color = SuperTheme.colors.singleLinePrimary
        )
    }
}

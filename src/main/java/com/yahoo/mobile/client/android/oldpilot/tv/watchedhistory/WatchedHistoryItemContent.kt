/*
 * Renders the lazy-list row at an index as a composable function object, choosing the layout from
 * the item's type. Section entries become full-width headers. History entries become padded rows
 * whose click and delete callbacks both hand the same item back to the caller.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class WatchedHistoryItemContent(
    private val items: List<WatchedHistoryListItem>,
    private val onItemClicked: ((HistoryItem) -> Unit)?,
    private val onDeleteClicked: ((HistoryItem) -> Unit)?,
) : @Composable LazyItemScope.(Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The lazy list supplies the index, which must lie within items; any subtype other than
        // these two renders nothing.
        when (val item = items[index]) {
            is SectionItem -> {
                WatchedHistorySectionItem(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    item = item,
                )
            }

            is HistoryItem -> {
                WatchedHistoryItem(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(start = 20.dp, end = 20.dp, bottom = 20.dp)
                        .clickable {
                            // A null callback makes the tap a no-op, while the row still stays
                            // clickable.
                            onItemClicked?.invoke(item)
                        },
                    historyItem = item,
                    onDeleteClicked = {
                        onDeleteClicked?.invoke(item)
                    },
                )
            }
        }
    }
}

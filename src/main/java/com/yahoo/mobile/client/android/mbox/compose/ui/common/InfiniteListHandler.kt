/*
 * Calls onLoadMore when a lazy list scrolls to within buffer items of its end. A derived state
 * reruns shouldLoadMore as layout info changes, and one LaunchedEffect fires the callback each
 * time that value becomes true.
 */
package com.yahoo.mobile.client.android.mbox.compose.ui.common

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter

@Composable
fun InfiniteListHandler(
    listState: LazyListState,
    buffer: Int = DEFAULT_PAGINATION_PRE_FETCH,
    onLoadMore: () -> Unit
) {
    // The effect outlives recompositions, so it reads the latest lambda through this state.
    val onCurrentLoadMore by rememberUpdatedState(onLoadMore)

    val loadMore = remember {
        derivedStateOf {
            shouldLoadMore(listState, buffer)
        }
    }
    LaunchedEffect(loadMore) {
        // Convert the state into a cold flow and collect
        snapshotFlow { loadMore.value }
            // Only emit when the value changes
            .distinctUntilChanged()
            // Skip false values
            .filter { it == true }
            .collect { onCurrentLoadMore() }
    }
}

private fun shouldLoadMore(
    state: LazyListState,
    buffer: Int,
): Boolean? {
    val layoutInfo = state.layoutInfo
    val totalItemsNumber = layoutInfo.totalItemsCount

    // For an empty list this returns null, which the filter drops just like false.
    if (totalItemsNumber == 0) {
        return null
    }
    // Gives the one-based position of the last visible item. With 20 items and buffer 2, index 18
    // gives 19 > 18, which is true.
    val lastVisibleItemIndex = (layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0) + 1

    return lastVisibleItemIndex > (totalItemsNumber - buffer)

}

private const val DEFAULT_PAGINATION_PRE_FETCH = 2

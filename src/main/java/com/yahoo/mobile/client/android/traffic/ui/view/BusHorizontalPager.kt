package com.yahoo.mobile.client.android.traffic.ui.view

import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier

/**
 * Similar to HorizontalPager, but taking an extra onPageSelected callback.
 *
 * onPageSelected is the callback invoked when the selected(settled) page of the Pager changes.
 */
@Composable
fun BusHorizontalPager(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    key: ((page: Int) -> Any)? = null,
    onPageSelected: ((Int) -> Unit)? = null,
    pageContent: @Composable (page: Int) -> Unit
) {
    // Remembered so the skip of the first emission survives recomposition.
    val firstTimePageSelect = remember { mutableStateOf(true) }
    val currentOnPageSelected = rememberUpdatedState(onPageSelected)
    // Keyed on pagerState, so a new state restarts collection and its initial page goes unreported
    // as well.
    LaunchedEffect(pagerState) {
        // snapshotFlow emits only when settledPage changes, so swipes that return to the same page
        // report nothing.
        snapshotFlow { pagerState.settledPage }
            .collect { page ->
                // the initial settled page is not reported as a selection
                if (!firstTimePageSelect.value) {
                    currentOnPageSelected.value?.invoke(page)
                } else {
                    firstTimePageSelect.value = false
                }
            }
    }

    HorizontalPager(
        state = pagerState,
        modifier = modifier,
        key = key
    ) {
        pageContent(it)
    }
}

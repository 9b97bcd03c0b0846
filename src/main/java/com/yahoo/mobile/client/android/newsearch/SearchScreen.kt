package com.yahoo.mobile.client.android.newsearch

import androidx.compose.runtime.Composable

@Composable
fun invokeContent() {

        // Fixed sample entries with duplicates, so repeated history items show as separate rows.
        SearchHistoryScreenContent(
            searchHistoryData = listOf(
                "s",
                "asds",
                "s",
                "asds",
                "s",
                "asdeeecceeefsdfefssdddd"
            ),
            fetchingMostSearched = false
        )


}

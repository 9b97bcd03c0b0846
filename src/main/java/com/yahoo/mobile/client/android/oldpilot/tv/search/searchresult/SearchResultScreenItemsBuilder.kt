/*
 * Adds one SearchResultRow to a lazy list for each SearchResultAdapterItem, in list order. Every
 * row is handed the same SearchResultScreenListener instance given to the constructor.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.search.searchresult

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

import com.yahoo.mobile.client.android.oldpilot.tv.search.searchresult.adapterdata.SearchResultAdapterItem

/**
 * Builds the rows of the search result list.
 */
internal class SearchResultScreenItemsBuilder(
    private val list: List<SearchResultAdapterItem>,
    private val listener: SearchResultScreenListener
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        // No key function is passed here, so Compose identifies each row by its index in list.
        // Rows that shift position are then treated as different items.
        scope.items(list) { item ->
            SearchResultRow(item = item, listener = listener)
        }
    }
}

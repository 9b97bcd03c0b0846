/*
 * Composes one lazy-list row for an index by looking up the item and rendering SearchResultRow
 * with the shared listener; the LazyItemScope argument goes unused.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult.adapterdata.SearchResultAdapterItem

import kotlin.Unit

internal class ItemContentLambda(
    private val items: List<Any>,
    private val listener: SearchResultScreenListener,
) : @Composable LazyItemScope.(index: Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The cast throws ClassCastException if the entry at this index is not a
        // SearchResultAdapterItem, and an out-of-range index throws as well.
        val item = items[index] as SearchResultAdapterItem
        SearchResultRow(item, listener)
    }
}

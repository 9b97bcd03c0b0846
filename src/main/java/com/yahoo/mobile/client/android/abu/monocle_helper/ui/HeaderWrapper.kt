/*
 * Shows a header row above a ListAdapter's rows as one RecyclerView adapter by chaining both in a
 * ConcatAdapter. The header is shown only while the content is non-empty. Callers attach `adapter`
 * to the RecyclerView and push data through submitList rather than contentAdapter, so header
 * visibility and the "more" flag stay in step with the content.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.ui

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.monocle_helper.ui.header.HeaderAdapter

@StabilityInferred(parameters = 0)
internal class HeaderWrapper<T, VH : RecyclerView.ViewHolder>(
    headerText: String,
    showMore: Boolean,
    private val contentAdapter: ListAdapter<T, VH>,
    onClick: () -> Unit,
) {
    private val headerAdapter =
        HeaderAdapter(
            onClick,
            HeaderAdapter.HeaderData(headerText, showMore),
            contentAdapter.itemCount != 0,
        )
    val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder> =
        ConcatAdapter(
            ConcatAdapter.Config.Builder().apply {
                // Without isolation, view type ids are shared as-is, so HeaderAdapter and the
                // content adapter must not use the same type ids.
                setIsolateViewTypes(false)
            }.build(),
            headerAdapter,
            contentAdapter,
        )

    fun submitList(
        contents: List<T>,
        showMoreInHeader: Boolean,
    ) {
        contentAdapter.submitList(contents)
        // Visibility is taken from the new list itself. contentAdapter.itemCount may not update
        // until ListAdapter's diff finishes.
        headerAdapter.showHeader(contents.isNotEmpty())
        headerAdapter.showMore(showMoreInHeader)
    }
}

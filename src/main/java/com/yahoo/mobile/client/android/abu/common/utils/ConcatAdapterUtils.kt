package com.yahoo.mobile.client.android.abu.common.utils

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * The child adapter of a [ConcatAdapter] that holds a global position, and the position inside it.
 */
data class AdapterResult(
    val adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>,
    val positionInAdapter: Int
)

/**
 * Finds which child adapter holds the global [position]; null when the position is outside the
 * list (e.g. RecyclerView.NO_POSITION).
 */
fun ConcatAdapter.findAdapter(position: Int): AdapterResult? {
    if (position < 0) return null
    var remaining = position
    for (child in adapters) {
        val count = child.itemCount
        if (remaining < count) {
            return AdapterResult(child, remaining)
        }
        remaining -= count
    }
    return null
}

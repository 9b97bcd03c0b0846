package com.yahoo.mobile.client.android.abu.core.view.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter that shows one loading row after its items while more data is being loaded.
 * Subclasses hold the items, count them in [getCountWithoutLoadingItem] and take new data in
 * [onReadyToAppend] and [onReadyToRefresh].
 */
abstract class LoadMoreAdapter<VH : RecyclerView.ViewHolder, T> : RecyclerView.Adapter<VH>() {

    var isLoading: Boolean = false
        private set

    abstract fun getCountWithoutLoadingItem(): Int

    protected abstract fun onReadyToAppend(data: List<T>)

    protected abstract fun onReadyToRefresh(data: List<T>)

    override fun getItemCount(): Int = getCountWithoutLoadingItem() + if (isLoading) 1 else 0

    fun isItemViewTypeLoading(position: Int): Boolean = isLoading && position == getCountWithoutLoadingItem()

    fun startLoading() {
        if (!isLoading) {
            isLoading = true
            notifyItemInserted(getCountWithoutLoadingItem())
        }
    }

    fun stopLoading() {
        if (isLoading) {
            isLoading = false
            notifyItemRemoved(getCountWithoutLoadingItem())
        }
    }

    /** Adds [data] after the current items; the loading row stays when [hasMore]. */
    fun appendData(data: List<T>, hasMore: Boolean) {
        stopLoading()
        onReadyToAppend(data)
        if (hasMore) startLoading()
    }

    /** Replaces the items with [data]; the loading row stays when [hasMore]. */
    fun refreshData(data: List<T>, hasMore: Boolean) {
        stopLoading()
        onReadyToRefresh(data)
        if (hasMore) startLoading()
    }
}

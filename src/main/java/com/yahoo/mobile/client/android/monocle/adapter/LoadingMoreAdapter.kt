/*
 * Base for RecyclerView adapters whose list can end in a loading footer row. The list holds Any,
 * so content items and the LoadingMoreData marker share one DefaultDataSet list.
 * setLoadingMoreVisible adds or removes that marker at the tail and reports the single-row change,
 * while subclasses supply getItemCount and the holders.
 */
package com.yahoo.mobile.client.android.monocle.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet

abstract class LoadingMoreAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ConfigurableAdapter by DefaultConfigurableAdapter(),
    MutableList<Any> by DefaultDataSet() {

    fun createLoadingMoreViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        LoadingMoreViewHolder(parent)

    /**
     * Acts only on a non-empty list, so an empty list never gets a footer, and the last-item check
     * stops the marker from being added twice or removed when it is absent.
     */
    fun setLoadingMoreVisible(isVisible: Boolean) {
        isLoadingMoreVisible = isVisible
        if (isVisible) {
            if (itemCount > 0 && get(itemCount - 1) !is LoadingMoreData) {
                add(
                    LoadingMoreData
                )
                notifyItemInserted(itemCount - 1)
            }
        } else {
            if (itemCount > 0 && get(itemCount - 1) is LoadingMoreData) {
                removeAt(itemCount - 1)
                // removeAt has already run, so itemCount, if it tracks the list size, now equals
                // the removed index: with 5 rows, index 4 is removed and itemCount becomes 4.
                notifyItemRemoved(itemCount)
            }
        }
    }

    private var isLoadingMoreVisible = true

    companion object {
        const val VIEW_TYPE_LOADING_MORE = 0
        const val VIEW_TYPE_ITEM = 1
    }
}

/*
 * Shows a single loading row in a RecyclerView while loading is on, and nothing otherwise.
 * loading(true) submits a one-element list and loading(false) submits an empty one, so the list
 * differ inserts or removes that row. Every position reports the same view type. The holder gets a
 * fixed background color once at creation, and binding does nothing because the row carries no
 * data.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.ui.loading

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import android.view.ViewGroup
import com.yahoo.mobile.client.android.abu.common.R
import com.yahoo.mobile.client.android.abu.common.viewholder.LoadingItemViewHolder

class LoadingAdapter : ListAdapter<Boolean, LoadingItemViewHolder>(diff) {

    companion object {
        /**
         * The only item ever submitted is true, so equality makes a repeated loading(true) produce
         * no change, and the row is not animated again.
         */
        private val diff = object : DiffUtil.ItemCallback<Boolean>() {
            override fun areItemsTheSame(oldItem: Boolean, newItem: Boolean): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: Boolean, newItem: Boolean): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * Each call replaces the whole list, so the adapter holds at most one row whatever the call
     * order.
     */
    fun loading(loading: Boolean) {
        if (loading) {
            submitList(listOf(true))
        } else {
            submitList(listOf())
        }
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.common_view_item_loading
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoadingItemViewHolder {
        return LoadingItemViewHolder.newInstance(parent.context, parent)
            .apply {
                itemView.setBackgroundColor(
                    ResourcesCompat.getColor(
                        parent.context.resources,
                        com.yahoo.mobile.client.android.abu.common.R.color.common_background_level_1_ec_color,
                        null,
                    ),
                )
            }
    }

    override fun onBindViewHolder(holder: LoadingItemViewHolder, position: Int) {
        // Do nothing
    }
}

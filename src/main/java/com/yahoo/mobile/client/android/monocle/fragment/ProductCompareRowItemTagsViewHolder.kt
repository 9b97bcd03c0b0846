/*
 * Binds a tag-list cell in the compare table. On creation, the whole cell is registered with
 * eventHub as a clickable view. bindTo then applies an optional fixed height, rebuilds the tag
 * chips from the presenters, and toggles the empty marker and the selection check.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.mango.Tag
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.databinding.YmncItemProductCompareTableRowItemTagsBinding
import com.yahoo.mobile.client.android.monocle.view.TableViewHolder

class ProductCompareRowItemTagsViewHolder(parent: ViewGroup) :
    TableViewHolder(parent, R.layout.ymnc_item_product_compare_table_row_item_tags) {

    private val binding = YmncItemProductCompareTableRowItemTagsBinding.bind(itemView)

    init {
        eventHub {
            setClickableViews(this@ProductCompareRowItemTagsViewHolder.itemView)
        }
    }

    fun bindTo(data: ProductCompareRowItemTags) {
        // A null itemHeight, or layout params that are not RecyclerView.LayoutParams, leaves the
        // height untouched, so a recycled holder keeps whatever height it had before.
        data.itemHeight?.toInt()?.let { itemHeightInt ->
            (itemView.layoutParams as? RecyclerView.LayoutParams)?.let {
                it.height = itemHeightInt
                itemView.layoutParams = it
            }
        }

        // Clearing first stops a recycled holder from stacking tags left over from earlier binds;
        // each presenter then gets a fresh Tag view.
        binding.ymncTableRowItemTagsFlexbox.removeAllViews()
        data.tagPresenters.forEach { presenter ->
            val tagView = Tag(itemView.context)
            presenter.bindTo(tagView)
            binding.ymncTableRowItemTagsFlexbox.addView(tagView)
        }
        binding.ymncTableRowItemTagsEmpty.visibility = if (data.tagPresenters.isEmpty()) View.VISIBLE else View.GONE
        binding.ymncTableRowItemTagsTriangleCheck.visibility = if (data.selected) View.VISIBLE else View.GONE
    }

}

/*
 * Binds a plain text cell in the compare table. The whole cell is registered with eventHub as
 * clickable, and bindTo sets the line limit, the text and the selection check.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.view.View
import android.view.ViewGroup
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.databinding.YmncItemProductCompareTableRowItemBinding
import com.yahoo.mobile.client.android.monocle.view.TableViewHolder

class ProductCompareRowItemViewHolder(parent: ViewGroup) : TableViewHolder(parent, R.layout.ymnc_item_product_compare_table_row_item) {

    private val binding = YmncItemProductCompareTableRowItemBinding.bind(itemView)

    init {
        eventHub {
            setClickableViews(this@ProductCompareRowItemViewHolder.itemView)
        }
    }

    fun bindTo(data: ProductCompareRowItem) {
        binding.ymncTableRowItemText.maxLines = data.maxLines
        // A non-null spannedItemText wins; only when it is null does the plain itemText get shown.
        data.spannedItemText?.let {
            binding.ymncTableRowItemText.text = it
        } ?: run {
            binding.ymncTableRowItemText.text = data.itemText
        }
        binding.ymncTableRowItemTriangleCheck.visibility = if (data.selected) View.VISIBLE else View.GONE
    }
}

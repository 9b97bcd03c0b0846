/*
 * Shows a row-title cell in the compare table. The cell is registered with eventHub as clickable
 * when created, and bindTo sets only the title text, leaving the selected flag unused.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.view.ViewGroup
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.databinding.YmncItemProductCompareTableRowTitleBinding
import com.yahoo.mobile.client.android.monocle.view.TableViewHolder

class ProductCompareRowTitleViewHolder(parent: ViewGroup) : TableViewHolder(parent, R.layout.ymnc_item_product_compare_table_row_title) {

    private val binding = YmncItemProductCompareTableRowTitleBinding.bind(itemView)

    init {
        eventHub {
            setClickableViews(this@ProductCompareRowTitleViewHolder.itemView)
        }
    }

    fun bindTo(data: ProductCompareRowTitle) {
        binding.ymncTableRowTitle.text = data.rowTitle
    }
}

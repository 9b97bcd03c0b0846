/*
 * Shows a section heading cell by writing sectionTitle into its text view; unlike the row holders,
 * it registers no clickable views with eventHub.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.view.ViewGroup
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.databinding.YmncItemProductCompareTableSectionBinding
import com.yahoo.mobile.client.android.monocle.view.TableViewHolder

class ProductCompareSectionViewHolder(parent: ViewGroup) : TableViewHolder(parent, R.layout.ymnc_item_product_compare_table_section) {

    private val binding = YmncItemProductCompareTableSectionBinding.bind(itemView)

    fun bindTo(data: ProductCompareSection) {
        binding.ymncTableSection.text = data.sectionTitle
    }
}

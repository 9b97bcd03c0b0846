/*
 * Binds a compare table header cell made of a checkbox icon and its label. Both views are
 * registered with eventHub as clickable at construction, and bindTo marks both selected when
 * showSameSpecValues is false.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.view.TableViewHolder

class ProductCompareHeaderTitleViewHolder(parent: ViewGroup) : TableViewHolder(parent, R.layout.ymnc_item_product_compare_table_header_title) {

    private val checkboxIcon: ImageView by lazy { itemView.findViewById(R.id.ymnc_table_header_title_check_box) }
    private val labelView: AppCompatTextView by lazy { itemView.findViewById(R.id.ymnc_table_header_title_check_box_label) }

    init {
        eventHub {
            setClickableViews(checkboxIcon, labelView)
        }
    }

    fun bindTo(data: ProductCompareHeaderTitle) {
        // Selection is the inverse of the flag, so showSameSpecValues false gives isSelected true
        // on both icon and label.
        checkboxIcon.isSelected = !data.showSameSpecValues
        labelView.isSelected = !data.showSameSpecValues
    }
}

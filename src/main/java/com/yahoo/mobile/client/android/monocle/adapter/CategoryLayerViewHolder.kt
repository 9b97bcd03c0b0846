/*
 * Binds one row of a category layer list, where selectedPosition splits the rows into those above,
 * the selected row and those below. bindTo fills the name and count text, then three helpers
 * compare the holder's adapterPosition with selectedPosition to set the selection, background and
 * indent. Views are looked up lazily, and the whole row is made clickable through eventHub at
 * creation.
 */
package com.yahoo.mobile.client.android.monocle.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IntRange
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.util.StringUtils

class CategoryLayerViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(inflateItemView(parent, R.layout.ymnc_item_category_layer)) {
    private val dummyIndent by lazy { itemView.findViewById<TextView>(R.id.ymnc_listitem_cl_indent) }
    private val productNumber by lazy { itemView.findViewById<TextView>(R.id.ymnc_listitem_cl_product_count) }
    private val categoryName by lazy { itemView.findViewById<TextView>(R.id.ymnc_listitem_cl_category_name) }
    private val checkBox by lazy { itemView.findViewById<ImageView>(R.id.ymnc_listitem_cl_checkbox) }
    init {
        eventHub {
            setClickableViews(itemView)
        }
    }
    private fun setUpItemDivider(@IntRange(from = 0) selectedPosition: Int) {
        // Only rows at least two above the selected one get the drawable, so for selectedPosition
        // 3 that is rows 0 and 1. Other rows are cleared with 0 so a recycled holder drops an
        // earlier background.
        if (adapterPosition <= selectedPosition - 2) {
            itemView.setBackgroundResource(R.drawable.ymnc_filterbar_background)
        } else {
            itemView.setBackgroundResource(0)
        }
    }
    private fun setUpItemIndent(@IntRange(from = 0) selectedPosition: Int) {
        // Rows at or above the selected one get empty indent text. Rows below get one character
        // when row 0 is selected and two otherwise.
        dummyIndent.text = when {
            adapterPosition <= selectedPosition -> ""
            selectedPosition == 0 -> "全"
            else -> "全部"
        }
        // The selected row replaces the empty text, except at row 0. For selectedPosition 2, rows
        // 0 and 1 stay empty, row 2 gets one character and rows 3 onward get two.
        if (selectedPosition > 0) {
            if (adapterPosition == selectedPosition) {
                dummyIndent.text = "全"
            }
        }
    }
    private fun setUpItemTextColorAndCheckbox(@IntRange(from = 0) selectedPosition: Int) {
        if (adapterPosition == selectedPosition) {
            checkBox.visibility = View.VISIBLE
            categoryName.isSelected = true
            productNumber.isSelected = true
        } else {
            checkBox.visibility = View.GONE
            categoryName.isSelected = false
            productNumber.isSelected = false
        }
    }
    fun bindTo(category: MNCCategory, @IntRange(from = 0) selectedPosition: Int, currentProductCount: Long) {
        categoryName.text = when (category) {
            MNCCategory.None -> string(R.string.ymnc_search_global)
            else -> StringUtils.decodeHtmlText(category.title)
        }
        // The selected row shows the caller's currentProductCount, left blank for a fake non-None
        // category or a count of zero or less. Other rows show their own productCount only when it
        // is positive.
        productNumber.text = when (adapterPosition) {
            selectedPosition -> {
                if ((category != MNCCategory.None && category.isFake) || currentProductCount <= 0) {
                    ""
                } else {
                    currentProductCount.toString()
                }
            }
            else -> {
                val categoryNumberOfProducts = category.productCount
                if (categoryNumberOfProducts > 0) categoryNumberOfProducts.toString() else ""
            }
        }
        setUpItemTextColorAndCheckbox(selectedPosition)
        setUpItemDivider(selectedPosition)
        setUpItemIndent(selectedPosition)
    }
}

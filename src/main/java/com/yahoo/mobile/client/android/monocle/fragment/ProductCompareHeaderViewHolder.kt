/*
 * Hosts a product compare header view in a table cell, passes ProductCompareHeader data to it and
 * exposes its liked state through isLiked.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.view.ViewGroup

import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.view.MNCProductCompareTableHeaderView
import com.yahoo.mobile.client.android.monocle.view.TableViewHolder

class ProductCompareHeaderViewHolder(parent: ViewGroup) : TableViewHolder(parent, R.layout.ymnc_item_product_compare_table_header) {

    private val headerView: MNCProductCompareTableHeaderView by lazy { itemView.findViewById(R.id.ymnc_table_header_view) }
    val isLiked: Boolean
        get() = headerView.isLiked

    /**
     * The whole item view and each clickable view inside the header view are registered with
     * eventHub, so inner controls are covered as well as the cell itself.
     */
    init {
        eventHub {
            setClickableViews(itemView)
            headerView.clickableViews.forEach { view ->
                setClickableViews(view)
            }
        }
    }

    fun bindTo(data: ProductCompareHeader) {
        headerView.setData(data)
    }
}

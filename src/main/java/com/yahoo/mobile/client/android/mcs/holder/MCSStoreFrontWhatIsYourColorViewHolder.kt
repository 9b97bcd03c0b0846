/*
 * Shows a store-front block with a title, a shape view coloured from the model, and a two-column
 * grid of items nested inside the outer list. The grid's adapter, position helper and scroll
 * listener are built once per holder and reused across binds. bind replaces the title, items and
 * shape, then resets the helper so visibility reporting starts again at the first grid position.
 * Callers register bind listeners through addOnBindListener, and the helper later calls them for
 * grid items that scroll into view.
 */
package com.yahoo.mobile.client.android.mcs.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.mcs.adapter.MCSGridItemAdapter
import com.yahoo.mobile.client.android.mcs.adapter.MCSViewHolderBindListener
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.decorator.MCSGridSpacingItemDecoration
import com.yahoo.mobile.client.android.mcs.logger.MCSInnerGridItemPositionHelper
import com.yahoo.mobile.client.android.mcs.ui.MCSShapeView
import com.yahoo.mobile.client.android.mcs.uimodel.MCSStoreFrontUiModel

class MCSStoreFrontWhatIsYourColorViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(
        R.layout.mcs_item_store_front_recommend_what_is_your_color,
        parent,
        false
    )
) {

    private val adapter = MCSGridItemAdapter(false)

    private val titleView = itemView.findViewById<MaterialTextView>(
        R.id.mcs_what_is_your_color_slogan
    )

    private val shapeView = itemView.findViewById<MCSShapeView>(
        R.id.mcs_shape_view
    )

    private val recyclerView = itemView.findViewById<RecyclerView>(
        R.id.mcs_recyclerview
    )

    /**
     * Lazy, so one helper sharing this holder's grid and adapter is made on first use, by either
     * the scroll listener getter or bind.
     */
    private val innerGridItemPositionHelper: MCSInnerGridItemPositionHelper by lazy {
        MCSInnerGridItemPositionHelper(recyclerView, adapter)
    }

    /**
     * Meant to be added to an outer scrolling list, and returns the same listener object on every
     * call.
     */
    internal val storeFrontScrollListener: RecyclerView.OnScrollListener
        get() = innerGridItemPositionHelper.innerGridViewHolderScrollListener

    init {
        recyclerView.addItemDecoration(MCSGridSpacingItemDecoration(2, 20.dpInt, false))
        recyclerView.layoutManager = GridLayoutManager(itemView.context, 2)
        recyclerView.adapter = adapter
        config {
            nestedRecyclerViews = listOf(recyclerView)
        }
    }

    fun addOnBindListener(
        holderClass: Class<out RecyclerView.ViewHolder>,
        listener: MCSViewHolderBindListener
    ) {
        adapter.addOnBindListener(holderClass, listener)
    }

    fun bind(uiModel: MCSStoreFrontUiModel.WhatIsYourColor) {
        titleView.text = uiModel.title
        adapter.submitList(uiModel.items)
        shapeView.setType(uiModel.shapeType, uiModel.themeColor)
        innerGridItemPositionHelper.reset()
    }
}
